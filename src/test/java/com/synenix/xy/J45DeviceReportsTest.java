/*
 * Drives a signed-in splash start with an Adjust attribution set beforehand, and checks what the
 * app sends to the stub server. First comes a device report carrying uid 1101. Then, once the
 * splash has started the main screen, comes a push action notify whose campaign and ad name are
 * taken from the attribution. The test then waits for the server to file a report row for that
 * notify. It also checks that an update-check date was stored, that no invite request went out and
 * that the referrer flag stays false.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.qd.bright.utils.SPManager;
import com.synenix.xy.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J45DeviceReportsTest {
    @Test
    public void startReportsDeviceAttributionAndChecksUpdate() throws Exception {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.campaign = "spring";
        attribution.trackerName = "ads";
        // Set before the splash starts, so getAttribution already returns it; the stub also posts
        // it to any listener given to Adjust.onCreate.
        Adjust.setAttributionForTest(attribution);
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        StubServer server = AppDriver.server();
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/user/report_device.php").isEmpty()));
        assertEquals("1101", server.received("/app/user/report_device.php").get(0).get("uid"));
        AppDriver.mainStartedBy(splash);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/push/action_notify.php").stream().anyMatch(p -> "spring".equals(p.get("campaign_name")))));
        Map<String, String> notify = server.received("/app/push/action_notify.php").stream().filter(p -> "spring".equals(p.get("campaign_name"))).findFirst().get();
        assertEquals("0", notify.get("status"));
        assertEquals("ads", notify.get("ad_name"));
        assertFalse(notify.containsKey("device_id"));
        // the server notes a request as received before it files its report
        assertTrue(AppDriver.idleUntil(() -> reported(server)));
        assertTrue(SharedPrefencesUtils.getLong("check_update_date") > 0);
        assertTrue(server.received("/app/user/user_invite.php").isEmpty());
        assertFalse(SPManager.getInstance().isSendReferrerInfo());
        // The attribution is static in the Adjust stub, so it is cleared here to keep it out of
        // later tests.
        Adjust.setAttributionForTest(null);
    }

    private static boolean reported(StubServer server) {
        try {
            // A row must match all three fields; reporter is compared as an Integer, so a row
            // holding 1101 as a string would not match.
            return server.rows("reports").stream().anyMatch(r -> "spring".equals(r.get("campaign_name")) && "0".equals(r.get("status")) && Integer.valueOf(1101).equals(r.get("reporter")));
        } catch (Exception e) {
            // rows throws a checked exception, so it is wrapped here to let the lambda passed to
            // idleUntil call this method.
            throw new IllegalStateException(e);
        }
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.qd.bright.utils.SPManager;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.util.PreferenceHelper;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J45DeviceReportsTest {
    /** The screen Splash started, created as Android would (its tabs resume later). */
    private static Activity created(Activity from) {
        Intent[] started = new Intent[1];
        AppDriver.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started[0]).create().get();
    }

    @Test
    public void startReportsDeviceAttributionAndChecksUpdate() throws Exception {
        StubServer server = AppDriver.server();
        AppUser.getInstance().parseUser(new JSONObject().put("msg", new JSONObject(server.loginAs(1101))));
        AppUser.getInstance().saveUser();
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.campaign = "spring";
        attribution.trackerName = "ads";
        Adjust.setAttributionForTest(attribution);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/user/report_device.php").isEmpty()));
        assertEquals("1101", server.received("/app/user/report_device.php").get(0).get("uid"));
        created(splash);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/push/action_notify.php").stream().anyMatch(p -> "spring".equals(p.get("campaign_name")))));
        Map<String, String> notify = server.received("/app/push/action_notify.php").stream().filter(p -> "spring".equals(p.get("campaign_name"))).findFirst().get();
        assertEquals("0", notify.get("status"));
        assertEquals("ads", notify.get("ad_name"));
        assertFalse(notify.containsKey("device_id"));
        assertTrue(SharedPrefencesUtils.getLong("check_update_date") > 0);
        assertTrue(server.received("/app/user/user_invite.php").isEmpty());
        assertFalse(SPManager.getInstance().isSendReferrerInfo());
        Adjust.setAttributionForTest(null);
    }
}

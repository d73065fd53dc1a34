package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J45DeviceReportsTest {
    @Test
    public void startReportsDeviceAttributionAndChecksUpdate() throws Exception {
        StubServer server = AppDriver.server();
        AppUser.getInstance().parseUser(new JSONObject().put("msg", new JSONObject(server.loginAs(1101))));
        AppUser.getInstance().saveUser();
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.campaign = "spring";
        attribution.trackerName = "ads";
        Adjust.setAttributionForTest(attribution);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/user/report_device.php").isEmpty()));
        Activity main = AppDriver.next(splash);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/push/action_notify.php").isEmpty()));
        Map<String, String> notify = server.received("/app/push/action_notify.php").get(0);
        assertEquals("0", notify.get("status"));
        assertEquals("spring", notify.get("campaign_name"));
        assertEquals("ads", notify.get("ad_name"));
        assertFalse(notify.containsKey("device_id"));
        assertTrue(SharedPrefencesUtils.getLong("check_update_date") > 0);
        assertTrue(server.received("/app/user/user_invite.php").isEmpty());
        assertFalse(SPManager.getInstance().isSendReferrerInfo());
    }
}

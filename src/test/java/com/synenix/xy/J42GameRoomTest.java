package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.weltatix.game.activitys.LivePlayingWeltatixActivity;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J42GameRoomTest {
    @Test
    public void signedInUserEntersGameRoomOverPomelo() throws Exception {
        StubServer server = AppDriver.server();
        AppUser.getInstance().parseUser(new JSONObject().put("msg", new JSONObject(server.loginAs(1101))));
        AppUser.getInstance().saveUser();
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> !SharedPrefencesUtils.getString("game_socket_connection").isEmpty()));
        while (shadowOf(splash).getNextStartedActivity() != null) {
        }
        ApplicationUtil.goToRoomActivity(splash, "1", "", "10,50,100,500");
        Activity room = AppDriver.next(splash);
        assertEquals(LivePlayingWeltatixActivity.class, room.getClass());
        assertTrue(AppDriver.idleUntil(() -> server.inGameRoom(1101)));
    }
}

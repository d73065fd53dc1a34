/*
 * Checks the two ways a signed-in user is sent back to the start screen. Logout from settings
 * removes the session from the stub server. A session the server rejects brings up a login-expired
 * dialog, whose button sends exactly one logout request and returns to the nav screen.
 * TempActivity is then built on its own to check that it forwards with the isLogout flag and
 * finishes. hasSession reads the server's private session map by reflection.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.Map;

import android.app.Activity;

import com.synenix.xy.activity.EverTaskActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.TempActivity;
import com.synenix.xy.widget.LoginInvalidDialog;
import com.synenix.xy.activity.SettingActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J10LogoutTest {
    @Test
    public void settingLogoutReturnsToNav() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        String session = AppUser.getInstance().getUser().getSessionId();
        // Confirms that sign-in registered the session, so the false result after logout is a
        // change and not a missing entry.
        assertTrue(hasSession(server, session));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppDriver.touch(setting.findViewById(R.id.setting_logout));
        // Logging out must start the nav screen; next takes that started activity.
        AppDriver.next(setting, NavActivity.class);
        assertFalse(hasSession(server, session));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The main screen is only created, not started or resumed.
        Robolectric.buildActivity(MainActivity.class).create().get();
        // A second server-side login for the same user comes before the task screen opens. The
        // next request from the app is then expected to bring up the login-expired dialog.
        server.loginAs(1101);
        int logouts = server.received("/app/user/logout.php").size();
        EverTaskActivity tasks = Robolectric.buildActivity(EverTaskActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginInvalidDialog));
        LoginInvalidDialog invalid = (LoginInvalidDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(invalid.getWindow().getDecorView()).contains("Your login has expired. Please log in again."));
        AppDriver.touch(invalid.findViewById(R.id.tv_login_again));
        AppDriver.next(tasks, NavActivity.class);
        // Exactly one logout request is sent, even though the dialog's button leads on to the nav
        // screen.
        assertEquals(logouts + 1, server.received("/app/user/logout.php").size());
        Activity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        // getNextStartedActivity takes the intent TempActivity launched while being set up.
        Intent nav = shadowOf(temp).getNextStartedActivity();
        assertTrue(nav.getBooleanExtra("isLogout", false));
        assertTrue(temp.isFinishing());
    }

    /**
     * Reflection is used because the session map sits in the server's private state. The check
     * compares by session id key.
     */
    private static boolean hasSession(StubServer server, String id) throws Exception {
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field sessions = state.getType().getDeclaredField("sessions");
        sessions.setAccessible(true);
        return ((Map<?, ?>) sessions.get(state.get(server))).containsKey(id);
    }
}

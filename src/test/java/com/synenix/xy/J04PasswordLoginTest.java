/*
 * Password sign-in through LoginActivity: reached from Nav's More icon, a right id and password
 * lead to MainActivity with user 1101 signed in and listed in the account history, and a wrong
 * password leaves a toast and starts no screen.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.activity.LoginActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.NavActivity;
import com.weltatix.libfunction.AppUser;

import com.synenix.xy.util.ServerUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class J04PasswordLoginTest {
    @Test
    public void idAndPasswordLogOmarIn() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        View more = nav.findViewById(R.id.ivMore);
        assertEquals(List.of("More"), AppDriver.texts((View) more.getParent()));
        AppDriver.touch(more);
        // Fails unless Nav starts LoginActivity within the wait; other screens started first are
        // passed over.
        LoginActivity login = AppDriver.next(nav, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_account)).setText("1101");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("omar1");
        AppDriver.touch(login.findViewById(R.id.tv_login));
        Intent[] next = new Intent[1];
        // Waits only for the started intent; MainActivity is never built.
        AppDriver.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1101, AppUser.getInstance().getUser().getId());
        assertTrue(AppUser.getInstance().isLogin());
        // The account history is stored as a string and must contain this login's uid in JSON
        // form.
        assertTrue(SharedPrefencesUtils.getString("account_history", "").contains("\"uid\":1101"));
    }

    @Test
    public void wrongPasswordIsRefusedOnTheScreen() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        // Built directly, since only the screen's answer to a refused login is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("1101");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("nope");
        AppDriver.touch(login.findViewById(R.id.tv_login));
        // The toast must match this text exactly; the loop waits while the login request is
        // answered.
        assertTrue(AppDriver.idleUntil(() -> "wrong id or password".equals(ShadowToast.getTextOfLatestToast())));
        // null means no screen was started after the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

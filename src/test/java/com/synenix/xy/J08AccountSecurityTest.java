/*
 * Links a Google account from the account security screen and checks that the token reaches both
 * the local user and the stub server. A test account is installed before the Google row is tapped
 * and removed in a finally block. The sign-in request is answered with RESULT_OK by hand.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.synenix.xy.activity.AccountSecurityActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J08AccountSecurityTest {
    @Test
    public void omarLinksHisGoogleAccount() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AccountSecurityActivity page = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // The account carries two values. The stored Google id is later expected to be its
        // "gtoken-1101" value, not "g-1101".
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-1101", "Omar", null, "gtoken-1101"));
        try {
            AppDriver.touch(page.findViewById(R.id.rl_google));
            ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
            // The screen starts sign-in with request code 100, and only a result sent back under
            // that request is answered.
            assertEquals(100, asked.requestCode);
            shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
            AppDriver.idleUntil(() -> "gtoken-1101".equals(AppUser.getInstance().getUser().getGoogleId()));
        } finally {
            // Removing the test account here keeps it from leaking into later tests, even when a
            // step above fails.
            GoogleSignIn.setTestAccount(null);
        }
        assertEquals("gtoken-1101", AppUser.getInstance().getUser().getGoogleId());
        assertEquals("gtoken-1101", server.loginAs(1101).get("googleId"));
    }
}

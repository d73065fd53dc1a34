package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.synenix.xy.activity.ImprovingDataActivity;
import com.synenix.xy.activity.NavActivity;

import com.synenix.xy.util.ServerUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class J02SignInTest {
    @Test
    public void guestFastLoginOfNewDeviceGoesToProfile() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        ((CheckBox) nav.findViewById(R.id.cb_activity_nav)).setChecked(true);
        nav.findViewById(R.id.ll_fast_login).performClick();
        Activity next = AppDriver.next(nav);
        assertEquals(ImprovingDataActivity.class, next.getClass());
        assertTrue(next.getIntent().getBooleanExtra("isFast", false));
    }

    @Test
    public void newGoogleAccountGoesToProfileWithItsIdToken() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        assertTrue(AppDriver.texts(nav.findViewById(android.R.id.content)).containsAll(List.of("Phone login", "Sign in with Facebook", "Sign in with Google")));
        ((CheckBox) nav.findViewById(R.id.cb_activity_nav)).setChecked(true);
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-77", "Lina", null, "gtoken-77"));
        try {
            nav.findViewById(R.id.ll_google).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(nav).getNextStartedActivityForResult();
            shadowOf(nav).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        } finally {
            GoogleSignIn.setTestAccount(null);
        }
        Activity next = AppDriver.next(nav);
        assertEquals(ImprovingDataActivity.class, next.getClass());
        assertEquals("gtoken-77", next.getIntent().getStringExtra("openId"));
        assertEquals("Lina", next.getIntent().getStringExtra("nickname"));
        assertEquals(5, next.getIntent().getIntExtra("loginType", 0));
    }
}

/*
 * Drives the sign-in choices on Nav against the StubServer: the guest fast login, Google sign-in
 * and Twitter sign-in through the libraries' test accounts, each ending on the screen the server's
 * answer leads to. visitorNav makes the start find a test app, agree ticks the consent box with a
 * tap, and fastLogin chains them into a tap on the fast login and a wait for the expected
 * activity. Tests that change server data (the device's imei, config's bind_phone, the session's
 * twitter_switch) undo it in finally, because the server and the app's singletons outlive each
 * test.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.synenix.xy.activity.BindPhoneActivity;
import com.synenix.xy.activity.ImprovingDataActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.SelectLabelActivity;
import com.synenix.xy.bean.Session;

import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.ServerUrlManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Map;

import stubserver.StubServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class J02SignInTest {
    @Test
    public void guestFastLoginOfNewDeviceGoesToProfile() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        // the consent line shows its two agreement links; a login before ticking it is refused with that tip
        NavActivity nav = visitorNav();
        CharSequence consent = ((TextView) nav.findViewById(R.id.tv_protocol)).getText();
        // Exactly two ClickableSpans, one for each agreement link.
        assertEquals(2, ((Spanned) consent).getSpans(0, consent.length(), ClickableSpan.class).length);
        assertTrue(consent.toString().contains("Terms of Service"));
        AppDriver.touch(nav.findViewById(R.id.ll_fast_login));
        // The latest toast is compared, so the refused tap must have raised it after any earlier
        // toast.
        assertEquals(nav.getString(R.string.lele_protocol_tips), ShadowToast.getTextOfLatestToast());
        Activity next = fastLogin(ImprovingDataActivity.class);
        // getBooleanExtra defaults to false, so a missing isFast extra fails here as well as a
        // false one.
        assertTrue(next.getIntent().getBooleanExtra("isFast", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void guestOfARegisteredDeviceGoesToLabelsThenToBindPhoneWhereTheConfigAsks() throws Exception {
        StubServer server = AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        fastLogin(ImprovingDataActivity.class);
        // the device registers (as its profile page would), with no labels picked yet
        String imei = server.received("/app/user/login.php").get(server.received("/app/user/login.php").size() - 1).get("imei");
        // The register call needs a fresh server timestamp, asked for as user 1101.
        Map<?, ?> ts = (Map<?, ?>) ((Map<?, ?>) server.requestAs(1101, "/app/user/timestamp.php", Map.of())).get("data");
        String stamp = String.valueOf(((Number) ts.get("timestamp")).longValue());
        StringBuilder sig = new StringBuilder();
        // The signature is the lowercase hex MD5 of the package name followed by the timestamp:
        // each of the 16 digest bytes becomes two hex digits, 32 characters in all.
        for (byte b : MessageDigest.getInstance("MD5").digest(("com.synenix.xy" + stamp).getBytes("UTF-8"))) {
            sig.append(String.format("%02x", b));
        }
        Object reg = server.requestAs(1101, "/app/user/register.php", Map.of("packageName", "com.synenix.xy", "timestamp", stamp, "signature", sig.toString(), "imei", imei, "sex", "1"));
        // The msg map of the register reply is what finally strips of its imei, so that later fast
        // logins from this device do not find it registered.
        Map<String, Object> device = (Map<String, Object>) ((Map<?, ?>) ((Map<?, ?>) reg).get("data")).get("msg");
        Map<String, Object> config = (Map<String, Object>) ((Map<?, ?>) server.requestAs(1101, "/app/misc/config.php", Map.of())).get("data");
        try {
            // The device now has a record but no labels, so the same fast login must lead to label
            // selection instead of the profile.
            fastLogin(SelectLabelActivity.class);
            // With bind_phone set to 1 the next fast login must lead to BindPhoneActivity; finally
            // sets it back to 0.
            config.put("bind_phone", 1);
            Activity bind = fastLogin(BindPhoneActivity.class);
            assertTrue(AppDriver.texts(bind.getWindow().getDecorView()).contains(bind.getString(R.string.bind_phone)));
        } finally {
            config.put("bind_phone", 0);
            device.remove("imei");
        }
    }

    /** A guest's fast login from Nav, up to the screen it should lead to (screens that others start meanwhile are passed over). */
    private static Activity fastLogin(Class<? extends Activity> expected) {
        // A new visitor Nav for each call, so the three logins of one test do not reuse a screen
        // that has already started another.
        NavActivity nav = visitorNav();
        agree(nav);
        AppDriver.touch(nav.findViewById(R.id.ll_fast_login));
        // next with a class passes over other activities Nav starts meanwhile and fails if the
        // expected one never comes.
        return AppDriver.next(nav, expected);
    }

    /** Ticks the consent box with a finger, where it shows. */
    private static void agree(NavActivity nav) {
        CheckBox box = nav.findViewById(R.id.cb_activity_nav);
        // touch also checks the box is shown, has room and lies below the status bar, which
        // setChecked would not.
        AppDriver.touch(box);
        // The tap must leave the box ticked; a second agree on an already ticked box would untick
        // it, which is why each helper builds a fresh Nav.
        assertTrue(box.isChecked());
    }

    /** Nav on a visitor build, the only one that offers the guest fast login: the app's start finds the test app that answers its intent. */
    private static NavActivity visitorNav() {
        ResolveInfo testApp = new ResolveInfo();
        testApp.activityInfo = new ActivityInfo();
        testApp.activityInfo.packageName = "com.zenvoza.meet.test";
        testApp.activityInfo.name = "TestActivity";
        // Registers an activity for this intent with the shadow package manager, so the app's
        // start finds the test app when it queries for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("com.zenvoza.meet.test.app"), testApp);
        AppConfig.setIsDebug();
        return Robolectric.buildActivity(NavActivity.class).setup().get();
    }

    @Test
    public void newGoogleAccountGoesToProfileWithItsIdToken() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        // each way shows its word beside its control; the session's twitter_switch is 0, so no Twitter control shows
        assertEquals(List.of("Phone login"), AppDriver.texts((View) nav.findViewById(R.id.iv_phone_login).getParent()));
        assertEquals(List.of("More"), AppDriver.texts((View) nav.findViewById(R.id.ivMore).getParent()));
        assertEquals(List.of("Sign in with Facebook"), AppDriver.texts(nav.findViewById(R.id.ll_facebook)));
        assertEquals(List.of("Sign in with Google"), AppDriver.texts(nav.findViewById(R.id.ll_google)));
        // isShown is false for a gone view and for a visible view under a hidden parent, so either
        // case passes.
        assertFalse(nav.findViewById(R.id.btn_twitter_login).isShown());
        assertFalse(AppDriver.texts(nav.findViewById(android.R.id.content)).contains("Sign in with Twitter"));
        agree(nav);
        // A test account with fixed id token and display name, so the extras of the next screen
        // can be checked by value.
        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-77", "Lina", null, "gtoken-77"));
        try {
            AppDriver.touch(nav.findViewById(R.id.ll_google));
            ShadowActivity.IntentForResult asked = shadowOf(nav).getNextStartedActivityForResult();
            // The sign-in request is answered with RESULT_OK and an empty intent; the account has
            // to come from the test account set above.
            shadowOf(nav).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        } finally {
            // Cleared in finally so no later test signs in with it.
            GoogleSignIn.setTestAccount(null);
        }
        Activity next = AppDriver.next(nav, ImprovingDataActivity.class);
        assertEquals("gtoken-77", next.getIntent().getStringExtra("openId"));
        assertEquals("Lina", next.getIntent().getStringExtra("nickname"));
        // getIntExtra defaults to 0, so a missing loginType fails rather than passes.
        assertEquals(5, next.getIntent().getIntExtra("loginType", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newTwitterAccountGoesToProfileWhereTheSessionOffersTwitter() throws Exception {
        StubServer server = AppDriver.server();
        // The "other" map inside the session reply's data, changed in place; twitter_switch goes
        // to 1 here and back to 0 in finally.
        Map<String, Object> other = (Map<String, Object>) ((Map<?, ?>) ((Map<?, ?>) server.requestAs(1101, "/app/user/session.php", Map.of())).get("data")).get("other");
        other.put("twitter_switch", 1);
        TwitterCore.setTestAccount(new TwitterSession(new TwitterAuthToken("ttoken-88", "secret-88"), 88, "hana"), new User("Hana", "https://127.0.0.1/hana_normal.png"));
        try {
            // a new device's start: Splash saves the session, whose switch offers Twitter on Nav
            NavActivity nav = AppDriver.newDeviceNav();
            View twitter = nav.findViewById(R.id.btn_twitter_login);
            assertEquals(List.of("Sign in with Twitter"), AppDriver.texts((View) twitter.getParent()));
            agree(nav);
            AppDriver.touch(twitter);
            Activity next = AppDriver.next(nav, ImprovingDataActivity.class);
            assertEquals("ttoken-88", next.getIntent().getStringExtra("openId"));
            assertEquals("Hana", next.getIntent().getStringExtra("nickname"));
            // Twitter sign-in must pass login type 7 to the profile screen.
            assertEquals(7, next.getIntent().getIntExtra("loginType", 0));
        } finally {
            other.put("twitter_switch", 0);
            TwitterCore.setTestAccount(null, null);
            // the session a new process starts with, for the tests that follow in this one
            Session.Intance = new Session();
        }
    }
}

/*
 * Checks the app's start paths against the StubServer: a new device that agrees to the privacy
 * dialog reaches Nav, a returning user reaches Main when the session has no label list, a failed
 * server-list fetch is reported as a failure, and a session without info_config still leaves
 * Splash. Two tests change the server's data through reflection on its private fields and put it
 * back in finally, because AppDriver keeps one static server for every test in the JVM.
 */
package com.synenix.xy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Session;
import com.synenix.xy.util.PreferenceHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J01StartTest {
    @Test
    public void newDeviceAcceptsPrivacyAndReachesNav() throws Exception {
        AppDriver.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LokApp);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment privacy = AppDriver.dialog(splash, "privacy");
        // A finger tap, so a hidden, roomless or covered agree control fails; the tap must store
        // the consent flag checked next.
        AppDriver.touch(privacy.getView().findViewById(R.id.tv_agree));
        assertTrue(PreferenceHelper.getInstance().getHasShowPrivacy());
        AppDriver.next(splash, NavActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void returningUserWhoseSessionHasNoLabelListReachesMain() throws Exception {
        StubServer server = AppDriver.server();
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field seed = state.getType().getDeclaredField("seed");
        seed.setAccessible(true);
        // The seed map's "session" entry is taken from the server's private state; its "evaluate"
        // key is removed and kept in labels so finally can put it back.
        Map<?, ?> session = (Map<?, ?>) ((Map<?, ?>) seed.get(state.get(server))).get("session");
        Object labels = session.remove("evaluate");
        try {
            SplashActivity splash = AppDriver.splashSignedIn(1101);
            AppDriver.mainStartedBy(splash);
            // The Session object Splash left; the wait below passes only when some later step
            // replaces it with another object.
            Session fromSplash = Session.Intance;
            // the main screen's own session.php stores the session too
            assertTrue(AppDriver.idleUntil(() -> Session.Intance != fromSplash));
        } finally {
            ((Map<String, Object>) session).put("evaluate", labels);
        }
    }

    @Test
    public void serverListThatCannotBeFetchedIsToldAsAFailure() throws Exception {
        // the start fetches the server list when no server answers; nothing listens at this address, so the fetch fails
        Boolean[] success = new Boolean[1];
        // success stays null until the callback runs, so the wait below tells a late answer apart
        // from a false one.
        AsyncHttpHelper.getInstance().getRemoteServerUrl("127.0.0.1:1/servers.json", null, (isSuccess, list) -> success[0] = isSuccess);
        assertTrue(AppDriver.idleUntil(() -> success[0] != null));
        assertFalse(success[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sessionWithoutInfoConfigStillLeavesSplash() throws Exception {
        AppDriver.server();
        Field routes = Class.forName("stubserver.Api").getDeclaredField("ROUTES");
        routes.setAccessible(true);
        Map<String, Object> all = (Map<String, Object>) routes.get(null);
        Object session = all.get("/app/user/session.php");
        Class<?> route = Class.forName("stubserver.Api$H");
        Method run = route.getDeclaredMethod("run", Class.forName("stubserver.Api$R"));
        run.setAccessible(true);
        // the server answers the session without its info_config section
        all.put("/app/user/session.php", Proxy.newProxyInstance(route.getClassLoader(), new Class<?>[]{route}, (proxy, method, args) -> {
            Map<?, ?> reply = (Map<?, ?>) run.invoke(session, args);
            ((Map<?, ?>) reply.get("data")).remove("info_config");
            return reply;
        }));
        try {
            AppDriver.newDeviceNav();
        } finally {
            // ROUTES is static, so the original handler goes back in for the tests that follow.
            all.put("/app/user/session.php", session);
        }
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ServerUrlManager;
import com.synenix.xy.util.WebSocketUtil;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app as its user does: the stand-in server, the saved server URL, screens started by their intents. */
public final class AppDriver {
    private static StubServer server;
    /** The application of the test that last asked for the server: another one is a new test. */
    private static Application app;

    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer().start();
        }
        if (app != RuntimeEnvironment.getApplication()) {
            // A test starts as a new process would, without the socket an earlier test left open: that one would take
            // this test's pushes, and the "logout" its sign-in sends to the user's old socket (State.login).
            app = RuntimeEnvironment.getApplication();
            int last = AppUser.getInstance().getUser().getId();
            WebSocketUtil.getInstance().stopConnect();
            // (the main looper is not run here: what the app's start posted, such as its device report, runs once the test goes on)
            for (long end = System.currentTimeMillis() + 30000; server.isOnline(last) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        }
        PreferenceHelper.getInstance().saveServerUrl(server.getServerUrl());
        return server;
    }

    /** The state the app's own login leaves: the server's session for uid, saved as the signed-in app user. */
    public static StubServer signIn(int uid) throws Exception {
        StubServer server = server();
        ServerUrlManager.getInstance().getServerUrl();
        AppUser.getInstance().parseUser(new JSONObject().put("msg", new JSONObject(server.loginAs(uid))));
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setLogin(true);
        return server;
    }

    /** A returning user's start: uid's session saved as the app user (not yet marked signed in), consent given, Splash running. */
    public static SplashActivity splashSignedIn(int uid) throws Exception {
        StubServer server = server();
        AppUser.getInstance().parseUser(new JSONObject().put("msg", new JSONObject(server.loginAs(uid))));
        AppUser.getInstance().saveUser();
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** A new device's start (no user in memory: an earlier test's sign-in stays in the app's singletons; consent given): Splash saves the session's settings, then Nav shows. */
    public static NavActivity newDeviceNav() {
        AppUser.getInstance().setUser(null);
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), NavActivity.class);
    }

    /** The MainActivity that Splash started, created as Android would (its tabs resume later). */
    public static MainActivity mainStartedBy(Activity splash) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started[0]).create().get();
    }

    /** Lets the main looper run, with the network threads, until the condition holds (or 30 s pass, for a busy machine). */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits for the screen to start another one, and starts it as Android would. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the screen to start an activity of this class (passing over others it starts), and starts it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(expected.getName()));
        assertEquals(expected.getName(), started[0] == null || started[0].getComponent() == null ? null : started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The dialog fragment with this tag, once it shows. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment[] found = new Fragment[1];
        idleUntil(() -> (found[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return (DialogFragment) found[0];
    }

    /** The texts a screen shows. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Checks that a control shows on the laid-out screen (1080x1920): visible, with room, and a word (or a field's hint) or an icon. */
    public static <V extends View> V shown(V view) {
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no room", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " has no word or icon", !texts(view).isEmpty() || hasIcon(view)
                || view instanceof TextView && ((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0);
        return view;
    }

    /**
     * Taps a shown control at its centre as a finger does: the touch goes to its window's root, so whatever lies on top there takes it.
     * A window laid out full screen (under the status bar) must keep its controls below the bar, where a finger reaches them.
     */
    public static void touch(View view) {
        shown(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        boolean fullScreen = (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || root.getLayoutParams() instanceof WindowManager.LayoutParams
                && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        int bar = Math.round(24 * view.getResources().getDisplayMetrics().density);
        assertTrue(name(view) + " lies under the status bar (y " + at[1] + ")", !fullScreen || at[1] >= bar);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    private static boolean hasIcon(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE && hasIcon(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

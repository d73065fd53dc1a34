/*
 * Starts the StubServer and saves its URL, then builds SplashActivity under Robolectric and
 * follows the app screen by screen, printing each activity's class and its visible texts. If the
 * privacy dialog shows, its texts are printed and its agree control is clicked before the walk
 * goes on. The walk ends when AppDriver.next returns null, which happens once a screen starts
 * nothing within its 30-second wait.
 */
package com.synenix.xy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host (README): the stand-in server, then the app under Robolectric from LokApp and the
 * launcher, printing each screen it reaches. Run by name only: mvn -B test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppDriver.server().getServerUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Granted before Splash is built, so its setup already finds the phone-state permission
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // dialog gives null when no fragment with this tag shows a view within 30 s, hence the
        // check below.
        DialogFragment privacy = AppDriver.dialog((SplashActivity) screen, "privacy");
        if (privacy != null) {
            System.out.println("  dialog " + privacy.getClass().getSimpleName() + ": " + AppDriver.texts(privacy.getView()));
            // performClick rather than AppDriver.touch, so the host does not stop on the layout
            // checks touch makes.
            privacy.getView().findViewById(R.id.tv_agree).performClick();
        }
        while ((screen = AppDriver.next(screen)) != null) {
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen " + screen.getClass().getName() + ": " + AppDriver.texts(screen.getWindow().getDecorView()));
    }
}

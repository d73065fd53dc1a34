/*
 * Sets the status bar icon colour for an activity's window or a dialog fragment's window by
 * toggling SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view. Every public method goes through
 * setLightIcons, which does nothing for a null window or below API 23.
 */
package com.cj.lib.app.util.statusbar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Status bar icon colour: light mode = dark icons (API 23+), dark mode = light icons.
 */
public class CommonSDKStatusBarHelper {

    public static boolean isSupportDarkFont() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarLightMode(Activity activity) {
        if (activity != null) {
            // Light mode passes false, which sets the light-status-bar flag and so gives dark
            // icons.
            setLightIcons(activity.getWindow(), false);
        }
    }

    public static void setStatusBarDarkMode(Activity activity) {
        if (activity != null) {
            setLightIcons(activity.getWindow(), true);
        }
    }

    public static void setStatusBarLightMode(DialogFragment fragment) {
        setLightIcons(windowOf(fragment), false);
    }

    public static void setStatusBarDarkMode(DialogFragment fragment) {
        setLightIcons(windowOf(fragment), true);
    }

    private static Window windowOf(DialogFragment fragment) {
        // getDialog is null before the fragment creates its dialog, and then nothing changes.
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    private static void setLightIcons(Window window, boolean light) {
        if (window == null || !isSupportDarkFont()) {
            return;
        }
        View decor = window.getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes and other
        // system UI flags stay as they are.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

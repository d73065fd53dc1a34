/*
 * Process-wide holder for the window manager, a status bar height and the heads-up view currently
 * placed in the window; close takes that view out of the window and forgets it.
 */
package com.synenix.xy.widget.headsup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps the floating heads-up view shown below the status bar; close removes it.
 */
public class HeadsUpManager {

    private static HeadsUpManager instance;
    private final WindowManager windowManager;
    private final int statusBarHeight;
    private View headsUpView;

    private HeadsUpManager(Context context, int statusBarHeight) {
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Synchronized so only one instance is created; the first call's arguments are kept and later
     * ones are ignored. The application context keeps the window manager from holding an activity.
     */
    public static synchronized HeadsUpManager getInstance(Context context, int statusBarHeight) {
        if (instance == null) {
            instance = new HeadsUpManager(context, statusBarHeight);
        }
        return instance;
    }

    public void close() {
        // Removes only a view still attached, so calling close twice or with nothing shown does
        // nothing; the reference is cleared either way.
        if (headsUpView != null && headsUpView.getParent() != null) {
            windowManager.removeView(headsUpView);
        }
        headsUpView = null;
    }
}

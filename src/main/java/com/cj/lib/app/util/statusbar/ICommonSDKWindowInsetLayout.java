package com.cj.lib.app.util.statusbar;

import android.graphics.Rect;

import androidx.core.view.WindowInsetsCompat;

/**
 * Implemented by the inset layouts. The 19 method serves API 19–20 through fitSystemWindows; the
 * 21 method takes WindowInsetsCompat. The return value decides whether children still receive
 * insets.
 */
public interface ICommonSDKWindowInsetLayout {
    /**
     * Apply window insets to this layout. This allows you to handle your own
     * padding for window insets. Return true if the inset was considered
     * consumed and no additional insets should be applied, or false if the
     * window insets should be passed to child views. For use on KitKat devices.
     *
     * @param insets The sys-window insets
     * @return true if this view considers the inset 'consumed'.
     */
    boolean applySystemWindowInsets19(Rect insets);

    /**
     * Apply window insets to this layout. This allows you to handle your own
     * padding for window insets. Return true if the inset was considered
     * consumed and no additional insets should be applied, or false if the
     * window insets should be passed to child views.
     *
     * @param insets The insets
     * @return true if this view considers the inset 'consumed'.
     */
    boolean applySystemWindowInsets21(WindowInsetsCompat insets);
}

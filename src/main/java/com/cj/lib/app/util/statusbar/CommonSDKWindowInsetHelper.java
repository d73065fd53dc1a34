/*
 * Installs an insets listener on the view group that asks the layout, through
 * applySystemWindowInsets21, whether to consume the insets. The two default methods copy the inset
 * sizes as padding onto each direct child marked fitsSystemWindows.
 */
package com.cj.lib.app.util.statusbar;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Hands the window insets a layout receives to its children that fit system windows, as padding,
 * and reports them consumed.
 */
public class CommonSDKWindowInsetHelper {

    public CommonSDKWindowInsetHelper(ViewGroup viewGroup, final ICommonSDKWindowInsetLayout layout) {
        // Insets are consumed only when the layout reports it used them. Otherwise they pass on
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(viewGroup, (v, insets) ->
                layout.applySystemWindowInsets21(insets) ? insets.consumeSystemWindowInsets() : insets);
    }

    public boolean defaultApplySystemWindowInsets19(ViewGroup viewGroup, Rect insets) {
        return applyToChildren(viewGroup, insets.left, insets.top, insets.right, insets.bottom);
    }

    public boolean defaultApplySystemWindowInsets21(ViewGroup viewGroup, WindowInsetsCompat insets) {
        // Without system window insets it returns false, so the listener leaves the insets
        // unconsumed.
        if (!insets.hasSystemWindowInsets()) {
            return false;
        }
        return applyToChildren(viewGroup, insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    private boolean applyToChildren(ViewGroup viewGroup, int left, int top, int right, int bottom) {
        boolean consumed = false;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (ViewCompat.getFitsSystemWindows(child)) {
                // This replaces any padding the child had, with all four sides set from the
                // insets.
                child.setPadding(left, top, right, bottom);
                consumed = true;
            }
        }
        // True if at least one child took the insets. With no such child the insets stay
        // unconsumed.
        return consumed;
    }
}

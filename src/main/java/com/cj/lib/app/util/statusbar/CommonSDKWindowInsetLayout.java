/*
 * A FrameLayout that handles system window insets through a CommonSDKWindowInsetHelper. On API
 * 19–20 the framework's fitSystemWindows callback is routed to applySystemWindowInsets19, which
 * hands the Rect to the helper's default handling; on other versions the framework's own handling
 * runs. applySystemWindowInsets21 passes WindowInsetsCompat to the helper in the same way. Once
 * attached with fitsSystemWindows set, the layout asks for insets again.
 */
package com.cj.lib.app.util.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class CommonSDKWindowInsetLayout extends FrameLayout implements ICommonSDKWindowInsetLayout {

    public CommonSDKWindowInsetLayout(Context context) {
        this(context, null);
    }

    public CommonSDKWindowInsetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSDKWindowInsetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created after super() returns, and gets this layout both as the view and as the inset
     * callback target.
     */
    private CommonSDKWindowInsetHelper insetHelper = new CommonSDKWindowInsetHelper(this, this);

    @Override
    public boolean applySystemWindowInsets19(Rect insets) {
        return insetHelper.defaultApplySystemWindowInsets19(this, insets);
    }

    @Override
    public boolean applySystemWindowInsets21(WindowInsetsCompat insets) {
        return insetHelper.defaultApplySystemWindowInsets21(this, insets);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Only KitKat and KitKat-watch (API 19–20) take the custom path; earlier and later
        // versions keep the default.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? this.applySystemWindowInsets19(insets) : super.fitSystemWindows(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a new inset pass, so a layout attached after the window's first dispatch still
        // receives insets.
        if (ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }
}

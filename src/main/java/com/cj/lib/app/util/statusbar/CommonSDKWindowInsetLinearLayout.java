/*
 * A LinearLayout that handles system window insets through a CommonSDKWindowInsetHelper. On API
 * 19–20 the framework's fitSystemWindows callback is routed to applySystemWindowInsets19, which
 * hands the Rect to the helper's default handling; other versions use the standard LinearLayout
 * behaviour. applySystemWindowInsets21 passes WindowInsetsCompat to the helper in the same way.
 * When attached with fitsSystemWindows set, the layout requests a fresh inset dispatch.
 */
package com.cj.lib.app.util.statusbar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class CommonSDKWindowInsetLinearLayout extends LinearLayout implements ICommonSDKWindowInsetLayout {

    public CommonSDKWindowInsetLinearLayout(Context context) {
        this(context, null);
    }

    public CommonSDKWindowInsetLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSDKWindowInsetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Built by a field initializer that runs after the superclass constructor; this layout is
     * passed as both helper arguments.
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
        // The custom path covers only API 19 and 20; other versions fall through to super.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? this.applySystemWindowInsets19(insets) : super.fitSystemWindows(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for insets again, so a layout added after the initial dispatch still gets padded.
        if (ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }
}

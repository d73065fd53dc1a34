/*
 * Supplies the content view and window settings for a dialog fragment whose base class calls
 * onCreateViewEx. A subclass names its layout, fills it in initView and overrides the protected
 * hooks. onStart reads every hook each time the dialog starts, so a hook may return a different
 * value on a later start. $ finds views under the base class's mRootView field.
 */
package com.cj.lib.app.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cj.lib.app.common.CommonDialogFragment;

/**
 * Dialog built from getLayoutId(); initView(Bundle) runs once the view and the activity exist.
 * The hooks shape the window when the dialog starts.
 */
public abstract class BaseDialogFragment extends CommonDialogFragment {

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public View onCreateViewEx(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the returned view
        // is attached by the caller.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then no window
        // settings apply.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isOutsideTouchable());
        // The transparent background leaves the layout's own background as the dialog's visible
        // shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = getGravity();
        // Width and height from getWidth and getHeight are applied only when a subclass returns
        // true here; otherwise the theme's size stays.
        if (isCustomSize()) {
            lp.width = getWidth();
            lp.height = getHeight();
        }
        if (getWindowAnimations() != 0) {
            lp.windowAnimations = getWindowAnimations();
        }
        if (isTranslucentBackground()) {
            lp.dimAmount = 0f;
        }
        // Changes to lp take effect only through setAttributes, so this call has to come after all
        // of them.
        window.setAttributes(lp);
    }

    public <T extends View> T $(int id) {
        return mRootView == null ? null : mRootView.<T>findViewById(id);
    }

    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected boolean isCustomSize() {
        return false;
    }

    protected boolean isOutsideTouchable() {
        return true;
    }

    protected boolean isTranslucentBackground() {
        return false;
    }
}

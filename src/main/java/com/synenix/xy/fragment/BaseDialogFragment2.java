/*
 * Base for dialog fragments whose subclasses override hooks rather than lifecycle methods.
 * onCreateView drops the dialog title and asks createView for the content. onViewCreated then
 * calls initView, and onStart applies the window options chosen by isOutsideTouchable,
 * isTranslucentBackground and isCustomSize.
 */
package com.synenix.xy.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment built from getLayoutId (or createView); initView runs once the view exists.
 */
public class BaseDialogFragment2 extends DialogFragment {

    public BaseDialogFragment2() {
    }

    public int getLayoutId() {
        // 0 means no layout: createView then returns null, the fragment has no content view, and
        // initView is not reached unless createView is overridden.
        return 0;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
    }

    public void initView(Bundle savedInstanceState) {
    }

    public boolean isTranslucentBackground() {
        return true;
    }

    public boolean isOutsideTouchable() {
        return true;
    }

    public boolean isCustomSize() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title feature has to be requested before the dialog gets its content, which is
            // why it happens here rather than in onStart.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window options need the dialog's window, which exists only once the dialog has been
        // created; without a dialog nothing is changed.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().setCanceledOnTouchOutside(isOutsideTouchable());
        Window window = getDialog().getWindow();
        if (isTranslucentBackground()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!isCustomSize()) {
            // By default the window spans the full width and wraps the content height; subclasses
            // returning true from isCustomSize size it themselves.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

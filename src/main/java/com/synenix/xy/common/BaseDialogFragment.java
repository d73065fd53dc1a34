/*
 * Subclasses provide their view through _onCreateView; the final onCreateView first asks the
 * dialog for no title bar and then delegates. onStart can change the window flags after
 * super.onStart has shown the dialog.
 */
package com.synenix.xy.common;

import android.app.Activity;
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
 * Dialog fragment whose view comes from _onCreateView; a not-focusable one leaves key input to the
 * screen below.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract View _onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected boolean isNotFocusable() {
        return false;
    }

    /**
     * Returns getActivity as is, so the result can be null once the fragment is detached.
     */
    public Activity getActivityExp() {
        return getActivity();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, which happens after
        // this view is returned. getDialog is null when the fragment is not shown as a dialog, and
        // then the step is skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return _onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it. Flags
        // are only added, so a subclass returning false later does not clear them.
        if (isNotFocusable() && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }
}

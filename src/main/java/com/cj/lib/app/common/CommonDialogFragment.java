/*
 * Dialog fragment base that stores the view built by the onCreateViewEx hook in mRootView and
 * calls initView once the host activity is created. By the time initView runs, onCreateView has
 * filled mRootView, so subclasses can look up child views there. getContext returns an Activity,
 * falling back to a weakly held copy of the host and then to App's main activity when the fragment
 * has no host.
 */
package com.cj.lib.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.app.App;

import java.lang.ref.WeakReference;

public class CommonDialogFragment extends DialogFragment {
    private WeakReference<Activity> activityRef;
    /**
     * Holds whatever onCreateViewEx returned; null when a subclass does not override that hook.
     */
    protected View mRootView;

    public void dismiss() {
        super.dismiss();
    }

    protected Activity getActivityExp() {
        return getContext();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initView so subclass setup code calling getContext sees the captured
        // activity.
        this.activityRef = new WeakReference(getActivity());
        initView();
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView is not called, so the dialog's content comes only from
        // onCreateViewEx; the base hook returns null, which leaves the dialog with no content
        // view.
        this.mRootView = onCreateViewEx(inflater, container, savedInstanceState);
        return this.mRootView;
    }

    public View onCreateViewEx(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Subclass hook run from onActivityCreated, after onCreateView has set mRootView.
     */
    public void initView() {
    }

    @Nullable
    public Activity getContext() {
        super.getContext();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            return activity;
        } else {
            Activity weakRefActivity = this.activityRef == null ? null : this.activityRef.get();
            return weakRefActivity == null ? App.getInstance().getMainActivity() : weakRefActivity;
        }
    }
}

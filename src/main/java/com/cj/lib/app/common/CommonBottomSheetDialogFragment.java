/*
 * Bottom-sheet dialog fragment base whose getContext returns an Activity rather than a Context.
 * When the fragment is detached it falls back first to the activity captured in onActivityCreated,
 * held through a weak reference, and then to the main activity reported by App. getActivityExp
 * exposes the same lookup to subclasses.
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
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.app.App;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.ref.WeakReference;

public class CommonBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Weak, so a dismissed sheet does not keep a destroyed activity in memory; it is null until
     * onActivityCreated runs.
     */
    private WeakReference<Activity> activityRef;

    public CommonBottomSheetDialogFragment() {
    }

    public void dismiss() {
        super.dismiss();
    }

    protected Activity getActivityExp() {
        return getContext();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captures the host activity so getContext can still return it after the fragment is
        // detached from the host.
        this.activityRef = new WeakReference(this.getActivity());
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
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

    @Nullable
    public Activity getContext() {
        super.getContext();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            return activity;
        } else {
            Activity weakRefActivity = this.activityRef == null ? null : this.activityRef.get();
            // A cleared or never-set reference falls through to the application's main activity.
            return weakRefActivity == null ? App.getInstance().getMainActivity() : weakRefActivity;
        }
    }
}

/*
 * Fragment base that builds its view once through the onCreateViewEx hook and returns the cached
 * view on every later onCreateView call. It keeps a weak reference to the activity it attaches to,
 * so getContext can return an Activity after detachment, falling back to App's main activity when
 * that reference is cleared. onResume and onPause consult a per-fragment flag and the page name
 * when the fragment shows or hides.
 */
package com.cj.lib.app.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.app.App;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CommonFragment extends Fragment {
    protected String pageName =  "default";
    protected View mView;
    private WeakReference<Activity> activityRef;
    /**
     * Becomes true in onActivityCreated and is never reset to false here.
     */
    protected boolean isActivityCreated;
    protected boolean isNeedTGameRecord;
    public boolean mFragmentVisible;


    public Activity getActivityExp() {
        return getContext();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.isActivityCreated = true;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an Activity, or the cast throws ClassCastException; an existing live
        // reference is kept, and only a missing or cleared one is replaced.
        if (this.activityRef == null || this.activityRef.get() == null) {
            this.activityRef = new WeakReference((Activity)context);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        // Forced to true on every create, so setIsNeedTGameRecord(false) only has an effect when
        // called after onCreate.
        this.isNeedTGameRecord = true;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (this.mView == null) {
            this.mView = onCreateViewEx(inflater, container, savedInstanceState);
        }

        return this.mView;
    }

    protected View onCreateViewEx(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to Fragment's own onCreateView, which inflates a layout id passed to the
        // Fragment constructor and otherwise returns null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onPause() {
        super.onPause();
        if (this.isNeedTGameRecord) {
            HashMap<String, String> tGameHashMap = new HashMap();
            tGameHashMap.put("frg_onPause", this.pageName);
        }
    }

    public void onResume() {
        super.onResume();
        if (this.isNeedTGameRecord) {
            HashMap<String, String> tGameHashMap = new HashMap();
            tGameHashMap.put("frg_onResume", this.pageName);
        }
    }

    protected void setIsNeedTGameRecord(boolean isNeed) {
        this.isNeedTGameRecord = isNeed;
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

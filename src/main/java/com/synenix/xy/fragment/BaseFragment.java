package com.synenix.xy.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: a page name and the visibility flag set by pager hosts.
 */
public class BaseFragment extends Fragment {
    protected String pageName = "default";
    public boolean mFragmentVisible;

    public Activity getActivityExp() {
        return getActivity();
    }
}

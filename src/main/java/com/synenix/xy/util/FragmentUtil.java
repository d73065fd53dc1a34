/*
 * Adds a fragment to a container in a single transaction, committing even after the activity's
 * state is saved, when the change may be lost.
 */
package com.synenix.xy.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentUtil {

    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}

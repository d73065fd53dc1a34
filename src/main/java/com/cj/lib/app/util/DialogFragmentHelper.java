/*
 * Adds, finds and removes DialogFragments in a FragmentManager by tag. showDialogFragment first
 * removes any fragment under the tag with an immediate commit and then adds the new one with
 * commitAllowingStateLoss, so the new one takes the old one's place; showDialogFragment2 instead
 * keeps an existing fragment and skips the add. Both return early on a destroyed manager and print
 * and swallow any Throwable. The two-argument show uses the fragment's class name as its tag, and
 * closeLoadingDialog targets the fixed tag "dialog_loading".
 */
package com.cj.lib.app.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 说明: DialogFragment帮助类
 */
public class DialogFragmentHelper {


    private static Boolean hasFragment(FragmentManager supportFragmentManager, String tag) {
        supportFragmentManager.beginTransaction();
        Fragment currentFragment = supportFragmentManager.findFragmentByTag(tag);
        return currentFragment != null;
    }

    /**
     * commitNowAllowingStateLoss applies the removal before returning, so the old fragment is gone
     * before a following add transaction is built; when the tag is unused, nothing is committed.
     */
    private static void removeFragment(FragmentManager supportFragmentManager, String tag) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public static void closeDialog(FragmentManager fragmentManager, String tag) {
        removeFragment(fragmentManager, tag);
    }

    public static void closeLoadingDialog(FragmentManager fragmentManager) {
        removeFragment(fragmentManager, "dialog_loading");
    }

    public static Fragment getFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment fragment) {
        showDialogFragment(fragmentManager, fragment, fragment.getClass().getName());
    }

    public static void showDialogFragment2(FragmentManager fragmentManager, DialogFragment fragment, String tag) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        try {
            if (hasFragment(fragmentManager, tag)) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, tag);
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, but it is applied asynchronously rather than before this method returns.
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment fragment, String tag) {
        if (fragmentManager.isDestroyed()) {
            return;
        }
        try {
            removeFragment(fragmentManager, tag);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}

/*
 * Sends the user to the app's store page for a forced upgrade and reports through an optional
 * listener whether an activity could be started to show it.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class UpgradeUtil {

    public interface OnUpgradeListener {
        void onSuccess();

        void onFailure();
    }

    public static void checkAppUpgrade(Activity activity, OnUpgradeListener listener, boolean isForce) {
        // When the upgrade is not forced, or there is no activity, the method returns without
        // calling the listener at all.
        if (!isForce || activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        try {
            try {
                // Tries the market: scheme first and falls back to the web store page when no app
                // handles it. If that also fails, the outer catch reports onFailure. onSuccess
                // only means an activity was started, not that the app was upgraded.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}

/*
 * Listens for the system close-system-dialogs broadcast for an activity and turns its "reason"
 * extra into OnHomeListener callbacks. registerReceiver creates and registers one HomeKeyReceiver,
 * and unregisterReceiver removes it; the receiver field tracks which of these states the monitor
 * is in. In onReceive, "homekey", "recentapps", "lock" and "assist" each pick a specific callback.
 * onCloseSystemDialogs then follows for any non-empty reason. OnHomeListenerWeltatixAdapter lets
 * callers override only the callbacks they need.
 */
package com.weltatix.libbase.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.cj.lib.app.util.CommonLog;

public class HomeWeltatixMonitor {
    private final Activity activity;
    /**
     * Only the two-argument constructor sets this; while it stays null the receiver still logs but
     * skips every callback.
     */
    private OnHomeListener listener = null;
    /**
     * Set when registration is attempted and cleared after a successful unregister; a non-null
     * value blocks a second registration.
     */
    private HomeKeyReceiver receiver = null;

    public HomeWeltatixMonitor(Activity activity) {
        this.activity = activity;
    }

    public HomeWeltatixMonitor(Activity activity, OnHomeListener listener) {
        this(activity);
        this.listener = listener;
    }

    private class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            CommonLog.i("dino_homeReceiver", "onReceive: action: " + action);
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                // A missing or empty reason returns before any callback, including
                // onCloseSystemDialogs.
                if (reason == null || TextUtils.isEmpty(reason)) return;
                CommonLog.i("dino_homeReceiver", "reason: " + reason);
                // For example, reason "lock" calls onHomeLock("lock") and then
                // onCloseSystemDialogs("lock"); an unmatched reason skips the switch and gets only
                // onCloseSystemDialogs.
                switch (reason) {
                    case "homekey": {
                        CommonLog.i("dino_homeReceiver", "homekey");
                        if (listener != null) listener.onHomeClick(reason);
                        break;
                    }
                    case "recentapps": {
                        CommonLog.i("dino_homeReceiver", "long press home key or activity switch");
                        if (listener != null) listener.onHomeLongClick(reason);
                        break;
                    }
                    case "lock": {
                        CommonLog.i("dino_homeReceiver", "lock");
                        if (listener != null) listener.onHomeLock(reason);
                        break;
                    }
                    case "assist": {
                        CommonLog.i("dino_homeReceiver", "assist");
                        // "assist" is reported through onHomeLongClick, the same callback as
                        // "recentapps".
                        if (listener != null) listener.onHomeLongClick(reason);
                        break;
                    }
                }
                if (listener != null) listener.onCloseSystemDialogs(reason);
            }
        }
    }

    public void registerReceiver() {
        if (receiver == null && activity != null) {
            try {
                receiver = new HomeKeyReceiver();
                // Registration uses the activity's context, so the matching unregisterReceiver
                // call belongs before the activity is destroyed.
                activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterReceiver() {
        try {
            if (receiver != null && activity != null) {
                // Android throws IllegalArgumentException when the receiver is not registered; it
                // is caught here, and receiver then stays set.
                activity.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface OnHomeListener {
        void onHomeClick(String reason);

        void onHomeLongClick(String reason);

        void onHomeLock(String reason);

        void onCloseSystemDialogs(String reason);
    }

    public static class OnHomeListenerWeltatixAdapter implements OnHomeListener {
        @CallSuper
        @Override
        public void onHomeClick(String reason) {

        }

        @CallSuper
        @Override
        public void onHomeLongClick(String reason) {

        }

        @CallSuper
        @Override
        public void onHomeLock(String reason) {

        }

        @CallSuper
        @Override
        public void onCloseSystemDialogs(String reason) {

        }
    }
}

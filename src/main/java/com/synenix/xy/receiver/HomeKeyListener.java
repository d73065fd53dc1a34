/*
 * Watches the system broadcast sent when system dialogs close and maps its "reason" extra to
 * callbacks: "homekey" calls onPressed and "recentapps" calls onLongPressed. setListener must run
 * before startWatch, because that is where the receiver is created. startWatch registers the
 * receiver and stopWatch unregisters it, both on the context given to the constructor.
 */
package com.synenix.xy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyListener {

    private Context context;
    private OnHomePressedListener listener;
    private IntentFilter filter;
    private HomeKeyReceiver receiver;

    public HomeKeyListener(Context context) {
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(OnHomePressedListener listener) {
        this.listener = listener;
        // Creating the receiver here is what gives startWatch and stopWatch something to register;
        // before this call both do nothing.
        this.receiver = new HomeKeyReceiver();
    }

    public void startWatch() {
        if (receiver != null) {
            // Registered with the exported flag through ContextCompat, so the system's broadcast
            // can reach it on platform versions that require an export choice at registration.
            androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 广播接受者
     */
    class HomeKeyReceiver extends BroadcastReceiver {

        final String keyReason = "reason";
        final String keyGlobalActions = "globalactions";
        final String keyRecentApps = "recentapps";
        final String keyHomeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(keyReason);
                // A missing reason or a missing listener ends handling. Reasons other than the two
                // compared below produce no callback.
                if (reason == null || listener == null) {
                    return;
                }
                // 判断是否是 Home 键
                if (reason.equals(keyHomeKey)) {
                    listener.onPressed();
                    // 判断是长按 Home 键
                } else if (reason.equals(keyRecentApps)) {
                    listener.onLongPressed();
                }
            }
        }
    }

    public interface OnHomePressedListener {
        void onPressed();

        void onLongPressed();
    }
}

/*
 * Tracks the phone call state for an activity by pairing a broadcast receiver with a
 * TelephonyManager PhoneStateListener. registerBroadcast registers a receiver for phone-state and
 * outgoing-call broadcasts. The first broadcast that receiver gets starts call-state listening
 * through the lazily built listener. That listener stores each state in callState and forwards it
 * to PhoneCallStateListener. unregisterBroadcast stops listening, unregisters the receiver and
 * resets callState to idle.
 */
package com.weltatix.libbase.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cj.lib.app.util.CommonLog;

public class PhoneCallStateWeltatixMonitor {
    public static final String DTAG = "PhoneCallStateWeltatixMonitor";
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneCallStateListener listener;
    private BroadcastReceiver callReceiver;
    private Activity activity;
    private PhoneStateListener phoneStateListener;
    private final TelephonyManager telephonyManager;

    public PhoneCallStateWeltatixMonitor(Activity activity) {
        this.activity = activity;
        // The activity is dereferenced here, so it must be non-null at construction even though
        // the other methods check it.
        this.telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public PhoneCallStateWeltatixMonitor(Activity activity, PhoneCallStateListener listener) {
        this(activity);
        this.listener = listener;
    }

    /**
     * Built once and reused, so the same object passed to listen() is later passed again with
     * LISTEN_NONE.
     */
    private PhoneStateListener getPhoneStateListener() {
        if (null == phoneStateListener) phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                CommonLog.i(DTAG, "receive onCallStateChanged state = " + state);
                // Stored before the callback, so a listener that calls isCalling sees the new
                // state.
                callState = state;
                if (listener != null) listener.onPhoneCallStateChanged(state, incomingNumber);
            }
        };
        return phoneStateListener;
    }

    public int getmCallState() {
        return callState;
    }

    public boolean isCalling() {
        // True for any non-idle state; for example, CALL_STATE_RINGING or CALL_STATE_OFFHOOK gives
        // true.
        return getmCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public void registerBroadcast() {
        if (null != activity && null == callReceiver) {
            callReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    CommonLog.i(DTAG, "onReceive action = " + intent.getAction());
                    // Later broadcasts do nothing here because phoneStateListener is already set;
                    // call states arrive only after the first broadcast.
                    if (phoneStateListener == null)
                        telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
                }
            };
            try {
                IntentFilter localIntentFilter = new IntentFilter();
                localIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                localIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                activity.registerReceiver(callReceiver, localIntentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterBroadcast() {
        try {
            if (null != activity && null != callReceiver) {
                if (null != phoneStateListener) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    phoneStateListener = null;
                }
                activity.unregisterReceiver(callReceiver);
                // With activity cleared, registerBroadcast no longer does anything, so this
                // monitor cannot be registered again.
                activity = null;
                callReceiver = null;
                callState = TelephonyManager.CALL_STATE_IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PhoneCallStateListener {
        void onPhoneCallStateChanged(int callState, String incomingNumber);
    }
}

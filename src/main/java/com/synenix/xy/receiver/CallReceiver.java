/*
 * Passes a broadcast's "CALL" serializable extra, cast to Call, to the listener given to
 * setOnCallListener. Broadcasts that arrive with a null intent or before a listener is set are
 * dropped.
 */
package com.synenix.xy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synenix.xy.bean.Call;

public class CallReceiver extends BroadcastReceiver {

    public interface OnCallListener {
        void onReceived(Call call);
    }

    private OnCallListener callListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || callListener == null) {
            return;
        }

        Call call = (Call) intent.getSerializableExtra("CALL");
        callListener.onReceived(call);
    }

    public void setOnCallListener(OnCallListener callListener) {
        this.callListener = callListener;
    }
}

/*
 * Turns a gift message broadcast into a Present. The "PRESENT_MSG" extra holds JSON that is parsed
 * into the Present, the sender's uid comes from the "UID" extra, and the result goes to the
 * listener together with the JSON's call_id. A null intent, a missing listener or an empty message
 * ends handling with no callback.
 */
package com.synenix.xy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synenix.xy.present.bean.Present;

import org.json.JSONException;
import org.json.JSONObject;

public class PresentReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(int callId, Present present);
    }

    private OnReceiveListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || listener == null) {
            return;
        }

        String message = intent.getStringExtra("PRESENT_MSG");
        // Defaults to 0 when the "UID" extra is absent.
        int senderUid = intent.getIntExtra("UID", 0);
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                // getInt and getString throw JSONException when a key is missing or cannot be
                // converted, so a message lacking any of these six keys is dropped before the
                // listener is called.
                int callId = json.getInt("call_id");
                int id = json.getInt("gid");
                int count = json.getInt("num");
                int price = json.getInt("unit_profit");
                String img = json.getString("img");
                String name = json.getString("name");

                Present present = new Present();
                present.setId(id);
                present.setPrice(price);
                present.setImg(img);
                present.setName(name);
                present.setCount(count);
                present.setSenderUid(senderUid);
                // effect_url is optional; without it the Present's effect URL is never set.
                if (json.has("effect_url")) {
                    String effectUrl = json.getString("effect_url");
                    present.setEffect_url(effectUrl);
                }
                listener.onReceive(callId, present);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }
}

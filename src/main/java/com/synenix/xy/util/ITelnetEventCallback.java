/*
 * Listener for the stages of a call: start, call and answer results, hang-up, errors, polling loss
 * and resume, an elapsed-time count and a guide event. onTimeout may be left unimplemented.
 */
package com.synenix.xy.util;

import org.json.JSONObject;

public interface ITelnetEventCallback {

    void onTimeCount(int seconds);

    void onStart();

    void onCall(int result, JSONObject msg);

    void onAnswer(int result, JSONObject msg);

    void onHangup(JSONObject msg, String desc);

    void onError(int type, String desc);

    void onPollingTimeout();

    void onPollingResume();

    void onGuide();

    default void onTimeout() {
    }
}

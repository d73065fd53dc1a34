/*
 * Receives the events an IWeltatixSocket reports through onStateListener: open, sends, responses,
 * parsing, disabling, disconnect and auto reconnect.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface OnWeltatixSocketStateListener {

    void onSocketOpen(final  WeltatixInitOpenData initOpenData);

    /**
     * Takes the same arguments as IWeltatixSocket.checkSendMsg, including its checkOnly flag, and
     * returns a boolean in the same way.
     */
    boolean onSocketSendMsgStart(String msgName, JSONObject bodyJson, boolean checkOnly);

    void onSocketSendMsgResponse(String sendMsg);

    void onResponse(JSONObject result);

    void onSocketDisable(int errorCode, JSONObject result);

    void onSocketParamDispose(JSONObject bodyJson);

    /**
     * May return null when the result cannot be parsed into an IWeltatixSocketParseResult.
     */
    @Nullable IWeltatixSocketParseResult onParseResult(JSONObject result);

    void onSocketDisconnect();

    void onSocketAutoReconnect();

}

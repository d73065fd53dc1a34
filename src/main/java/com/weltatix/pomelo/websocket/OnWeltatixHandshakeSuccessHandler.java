/*
 * Called after a code-200 handshake reply has been acknowledged.
 */
package com.weltatix.pomelo.websocket;

import org.json.JSONObject;

public interface OnWeltatixHandshakeSuccessHandler {
    void onSuccess(WeltatixPomeloClient client, JSONObject result);
}

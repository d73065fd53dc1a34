/*
 * Callback given the decoded response to one Pomelo request.
 */
package com.weltatix.pomelo.websocket;

import com.weltatix.pomelo.protocol.WeltatixPomeloMessage;

public interface OnWeltatixDataHandler {
    void onData(WeltatixPomeloMessage.Message message);
}

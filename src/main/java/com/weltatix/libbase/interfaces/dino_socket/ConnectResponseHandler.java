/*
 * Receives the reply to the entry request. It forwards the reply's JSON body, with the protocol
 * and the start time captured at connect, to the protocol's ConnectWeltatixState.onConnect.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import com.weltatix.pomelo.protocol.WeltatixPomeloMessage;
import com.weltatix.pomelo.websocket.OnWeltatixDataHandler;
import com.cj.lib.app.util.CommonLog;

import org.json.JSONObject;

class ConnectResponseHandler implements OnWeltatixDataHandler {
    final ConnectHandshakeHandler handshakeHandler;

    ConnectResponseHandler(ConnectHandshakeHandler handshakeHandler) {
        this.handshakeHandler = handshakeHandler;
    }

    @Override
    public void onData(WeltatixPomeloMessage.Message data) {
        // A null message or a null body ends here with no callback at all, so the listener sees
        // neither a connect nor a failure.
        if(data == null) return;
        CommonLog.i(WeltatixPomeloWSProtocol.TAG, WeltatixPomeloWSProtocol.WELTATIX_ROUTE_CONNECT +" onData callback");
        JSONObject result = data.getBodyJson();
        if(result == null) return;
        CommonLog.i(WeltatixPomeloWSProtocol.TAG, WeltatixPomeloWSProtocol.WELTATIX_ROUTE_CONNECT +" result -->" + result);
        if(handshakeHandler.protocol.connectState != null) {
            handshakeHandler.protocol.connectState.onConnect(handshakeHandler.protocol, result, handshakeHandler.startTime);
        }
    }
}

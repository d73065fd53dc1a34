/*
 * Bridges the handshake to the entry request. Once the client reports a successful handshake, it
 * sends the stored params on the protocol's connect route and gives the reply to
 * ConnectResponseHandler. It keeps the protocol, params and start time taken in
 * WeltatixPomeloWSProtocol.connect so the response handler can reach them later.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import com.weltatix.pomelo.exception.WeltatixPomeloException;
import com.weltatix.pomelo.websocket.WeltatixPomeloClient;
import com.weltatix.pomelo.websocket.OnWeltatixHandshakeSuccessHandler;
import com.cj.lib.app.util.CommonLog;

import org.json.JSONException;
import org.json.JSONObject;

class ConnectHandshakeHandler implements OnWeltatixHandshakeSuccessHandler {
    final WeltatixPomeloWSProtocol protocol;
    final JSONObject params;
    final long startTime;

    ConnectHandshakeHandler(WeltatixPomeloWSProtocol protocol, JSONObject params, long startTime) {
        this.protocol = protocol;
        this.params = params;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(WeltatixPomeloClient client, JSONObject result) {
        CommonLog.i(WeltatixPomeloWSProtocol.TAG, "OnDinoHandshakeSuccessHandler result -->" + result);
        try {
            CommonLog.i(WeltatixPomeloWSProtocol.TAG, protocol.connectRoute+" mParams -->" + params);
            // Sends on this protocol's own entry route. Null params become an empty string.
            protocol.request(protocol.connectRoute, params != null ? params.toString() : "", new ConnectResponseHandler(this));
        } catch (WeltatixPomeloException e) {
            // Errors from the entry request are only printed. ConnectResponseHandler is then never
            // invoked, so the connect state listener gets no onConnect for this attempt.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

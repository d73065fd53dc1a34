/*
 * Runs the Pomelo protocol over a WebSocket. onOpen sends a handshake, and the server's reply
 * fills the route tables and the proto decoder, starts the heartbeat and is acknowledged. request
 * assigns an id, records its route and callback, and sends a data package. Incoming frames are
 * split into packages; responses go by id to their callback, and other messages go to the
 * overridable onData(Message). close, onClose and recycle all stop the heartbeat.
 */
package com.weltatix.pomelo.websocket;

import com.weltatix.pomelo.exception.WeltatixPomeloException;
import com.weltatix.pomelo.protobuf.WeltatixDecoder;
import com.weltatix.pomelo.protobuf.WeltatixProtoBufParser;
import com.weltatix.pomelo.protocol.WeltatixPomeloMessage;
import com.weltatix.pomelo.protocol.WeltatixPomeloPackage;
import com.weltatix.pomelo.utils.WeltatixStringUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pomelo client over WebSocket: handshake, heartbeat, requests with callbacks and pushes.
 */
public class WeltatixPomeloClient extends WebSocketClient {
    /**
     * Response callbacks keyed by request id; each response removes its entry, and a request sent
     * without a handler adds none.
     */
    private final Map<Integer, OnWeltatixDataHandler> callbacks = new ConcurrentHashMap<>();
    /**
     * Route of each pending request, because a response carries no route of its own but its body
     * is decoded by route.
     */
    private final Map<Integer, String> requestRoutes = new ConcurrentHashMap<>();
    /**
     * Route-to-code table from the handshake dict, used to compress outgoing routes; abbrs holds
     * the same pairs reversed, to name incoming compressed messages.
     */
    private final Map<String, Integer> dict = new ConcurrentHashMap<>();
    private final Map<Integer, String> abbrs = new ConcurrentHashMap<>();
    /**
     * Stays null until a handshake brings server protos; until then each body is parsed as JSON
     * text.
     */
    private WeltatixDecoder decoder;
    private int reqId;
    private Timer heartbeatTimer;
    private OnWeltatixRecycleHandler closeHandler;
    private OnWeltatixErrorHandler errorHandler;
    private OnWeltatixHandshakeSuccessHandler handshakeSuccessHandler;

    public WeltatixPomeloClient(URI uri) {
        super(uri);
    }

    public void setOnCloseHandler(OnWeltatixRecycleHandler handler) {
        this.closeHandler = handler;
    }

    public void setOnErrorHandler(OnWeltatixErrorHandler handler) {
        this.errorHandler = handler;
    }

    public void setOnWeltatixHandshakeSuccessHandler(OnWeltatixHandshakeSuccessHandler handler) {
        this.handshakeSuccessHandler = handler;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        try {
            // The handshake body is {"sys":{type,version},"user":{}} in UTF-8; a JSONException
            // from put goes to onError instead of leaving the callback.
            JSONObject sys = new JSONObject().put("type", "java-websocket").put("version", "0.0.1");
            byte[] body = new JSONObject().put("sys", sys).put("user", new JSONObject()).toString()
                    .getBytes(WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
            send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_HANDSHAKE, body));
        } catch (JSONException e) {
            onError(e);
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        // Copies the frame's remaining bytes and handles its packages in order. An exception from
        // decoding or from a callback goes to onError, and later packages in the same frame are
        // skipped.
        byte[] buffer = new byte[bytes.remaining()];
        bytes.get(buffer);
        try {
            for (WeltatixPomeloPackage.Package pkg : WeltatixPomeloPackage.decode(buffer)) {
                onData(pkg);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    protected void onData(WeltatixPomeloPackage.Package pkg) throws WeltatixPomeloException, JSONException {
        switch (pkg.getType()) {
            case WeltatixPomeloPackage.TYPE_HANDSHAKE:
                onHandshake(new JSONObject(new String(pkg.getBody(), WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET)));
                break;
            case WeltatixPomeloPackage.TYPE_DATA:
                WeltatixPomeloMessage.Message message = WeltatixPomeloMessage.decode(pkg.getBody());
                if (message.getType() == WeltatixPomeloMessage.TYPE_RESPONSE) {
                    // A response takes its route from the pending request and removes that entry;
                    // an unknown id leaves the route null.
                    message.setRoute(requestRoutes.remove(message.getId()));
                } else if (message.isCompressRoute()) {
                    // Compressed pushes and notifies look up their code in abbrs; an unknown code
                    // leaves the route null, so the body is read as text.
                    message.setRoute(abbrs.get(message.getRouteCode()));
                }
                message.setBodyJson(decodeBody(message));
                // A response with no registered callback is decoded and dropped; every other
                // message type goes to onData(Message).
                OnWeltatixDataHandler handler = message.getType() == WeltatixPomeloMessage.TYPE_RESPONSE ? callbacks.remove(message.getId()) : null;
                if (handler != null) {
                    handler.onData(message);
                } else if (message.getType() != WeltatixPomeloMessage.TYPE_RESPONSE) {
                    onData(message);
                }
                break;
            case WeltatixPomeloPackage.TYPE_KICK:
                close();
                break;
            default:
                break;
        }
    }

    private void onHandshake(JSONObject result) throws WeltatixPomeloException {
        // A missing code reads as 0 and fails too; the exception reaches onError, and no ack is
        // sent.
        if (result.optInt("code") != 200) {
            throw new WeltatixPomeloException("Handshake failed: " + result);
        }
        JSONObject sys = result.optJSONObject("sys");
        if (sys != null) {
            JSONObject routes = sys.optJSONObject("dict");
            if (routes != null) {
                // Each entry goes into both maps: a route mapped to 5 puts route to 5 in dict and
                // 5 to route in abbrs; for a duplicate code, the route stored last wins in abbrs.
                for (Iterator<String> it = routes.keys(); it.hasNext(); ) {
                    String route = it.next();
                    dict.put(route, routes.optInt(route));
                    abbrs.put(routes.optInt(route), route);
                }
            }
            JSONObject protos = sys.optJSONObject("protos");
            if (protos != null && protos.optJSONObject("server") != null) {
                decoder = new WeltatixDecoder(protos.optJSONObject("server"));
            }
            // Heartbeat interval in seconds; an absent value or 0 means no timer, and a reply
            // without sys starts none.
            startHeartbeat(sys.optInt("heartbeat"));
        }
        send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_HANDSHAKE_ACK, null));
        if (handshakeSuccessHandler != null) {
            handshakeSuccessHandler.onSuccess(this, result);
        }
    }

    private JSONObject decodeBody(WeltatixPomeloMessage.Message message) throws WeltatixPomeloException, JSONException {
        String route = message.getRoute();
        // Protobuf is used only when a decoder exists and its protos contain the route; otherwise
        // the body is UTF-8 JSON, and an empty body yields an empty object.
        String json = decoder != null && route != null && decoder.getProtos().has(route)
                ? decoder.decode(route, message.getBody())
                : new String(message.getBody(), WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
        return WeltatixStringUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
    }

    private synchronized void startHeartbeat(int seconds) {
        // Cancelling first means a repeated handshake replaces the timer instead of adding a
        // second one.
        stopHeartbeat();
        if (seconds <= 0) {
            return;
        }
        // A daemon timer does not keep the process alive. The first beat waits one full interval,
        // so 30 gives beats at 30 s, 60 s and so on, and the long arithmetic avoids int overflow.
        heartbeatTimer = new Timer("pomelo-heartbeat", true);
        heartbeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isOpen()) {
                    send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_HEARTBEAT, null));
                }
            }
        }, seconds * 1000L, seconds * 1000L);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Pushed messages land here. Subclasses dispatch them by route.
     */
    public void onData(WeltatixPomeloMessage.Message message) {
    }

    public void request(String route, String json, OnWeltatixDataHandler handler) throws WeltatixPomeloException, JSONException {
        if (WeltatixStringUtils.isEmpty(route)) {
            throw new WeltatixPomeloException("Route can not be empty");
        }
        // Invalid JSON throws here, before an id is taken or any map entry is added.
        JSONObject msg = WeltatixStringUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        int id;
        synchronized (this) {
            id = ++reqId;
        }
        // Registered before sending, so even an immediate response finds its callback.
        if (handler != null) {
            callbacks.put(id, handler);
        }
        requestRoutes.put(id, route);
        byte[] body = msg.toString().getBytes(WeltatixProtoBufParser.WELTATIX_DEFAULT_CHARSET);
        send(WeltatixPomeloPackage.encode(WeltatixPomeloPackage.TYPE_DATA,
                WeltatixPomeloMessage.encode(id, WeltatixPomeloMessage.TYPE_REQUEST, route, dict.get(route), body)));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        stopHeartbeat();
        if (closeHandler != null) {
            closeHandler.onRecycle(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (errorHandler != null) {
            errorHandler.onError(ex);
        }
    }

    @Override
    public void close() {
        stopHeartbeat();
        super.close();
    }

    /**
     * Drops pending callbacks and closes the connection if it is still open.
     */
    public void recycle() {
        // Pending callbacks are discarded, so responses arriving later are dropped instead of
        // delivered.
        callbacks.clear();
        requestRoutes.clear();
        if (!isClosed()) {
            close();
        } else {
            stopHeartbeat();
        }
    }
}

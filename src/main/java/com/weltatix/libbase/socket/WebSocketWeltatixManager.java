/*
 * Builds a PomeloWeltatixClient socket, registers itself as that socket's state listener, and
 * wraps the socket in a session whose default handler is WELTATIX_PC_HANDLER. Incoming JSON goes
 * through onResponse: onParseResult turns it into a WebSocketWeltatixHandler.Data, and the filters
 * added through addFilterChain are tried in insertion order until one reports it handled the
 * message. Connection events are posted as Messages with fixed what codes onto the dinoMessage
 * handler, which forwards them to the OnWebSocketMessageWeltatixListener. Closing the session
 * destroys and nulls dinoMessage, so later events are silently dropped by the null checks.
 */
package com.weltatix.libbase.socket;

import android.os.Message;

import androidx.annotation.Nullable;

import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocketParseResult;
import com.weltatix.libbase.interfaces.dino_socket.OnWeltatixSocketStateListener;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebSocketWeltatixManager implements OnWeltatixSocketStateListener {
    public static final int WELTATIX_WEB_SOCKET_STATE_INIT = 0;
    public static final int WELTATIX_WEB_SOCKET_STATE_CONNECTED = 1;
    public static final int WELTATIX_WEB_SOCKET_STATE_DISCONNECT = 2;
    public static final int WELTATIX_WEB_SOCKET_STATE_RECONNECT = 3;
    public static final int WELTATIX_WEB_SOCKET_STATE_INVALID = 4;
    private IWeltatixSession session;
    private final OnWebSocketMessageWeltatixListener listener;
    private WeltatixInitOpenData initOpenData;
    private ArrayList<WebSocketWeltatixHandler> filterChains;
    /**
     * Forwards with isSSL fixed at 1; the six-argument overload then sets both retry values to 0.
     */
    public WebSocketWeltatixManager(String ip, String path, String weltatixKey, int port
            , OnWebSocketMessageWeltatixListener onWebSocketMessageListener) {
        this(ip, path, weltatixKey, 1, port, onWebSocketMessageListener);
    }
    /**
     * Note the argument order here is port before the retry counts, unlike the eight-argument form
     * where isSSL precedes port; isSSL is fixed at 1.
     */
    public WebSocketWeltatixManager(String ip, String path, String weltatixKey, int port, int reConnectTimes, int reClientTimeoutCount
            , OnWebSocketMessageWeltatixListener onWebSocketMessageListener) {
        this(ip, path, weltatixKey, 1, port, reConnectTimes, reClientTimeoutCount, onWebSocketMessageListener);
    }

    public WebSocketWeltatixManager(String ip, String path, String weltatixKey, int isSSL, int port
            , OnWebSocketMessageWeltatixListener onWebSocketMessageListener) {
        this(ip, path, weltatixKey, isSSL, port, 0, 0, onWebSocketMessageListener);
    }

    /**
     * Field initializers, including dinoMessage, run right after super() and before this body, so
     * the handler already exists when initSocket registers this object as the socket listener.
     */
    public WebSocketWeltatixManager(String ip, String path, String weltatixKey, int isSSL, int port, int reConnectTimes, int reClientTimeoutCount
            , OnWebSocketMessageWeltatixListener onWebSocketMessageListener) {
        super();
        this.listener = onWebSocketMessageListener;
        initSocket(ip, path, weltatixKey, isSSL, port, reConnectTimes, reClientTimeoutCount);
    }

    /**
     * Order matters: onResponse stops at the first filter whose dispatch returns true, so earlier
     * filters take precedence; null entries are skipped there.
     */
    public void addFilterChain(WebSocketWeltatixHandler filter) {
        filterChains.add(filter);
    }

    /**
     * The session gets a back-reference to this manager so that its close methods can destroy
     * dinoMessage.
     */
    private void initSocket(String ip, String path, String weltatixKey, int isSSL, int port, int reConnectTimes, int reClientTimeoutCount) {
        IWeltatixSocket socket = new PomeloWeltatixClient(ip, path, weltatixKey, port, reConnectTimes, reClientTimeoutCount, isSSL);
        socket.onStateListener(this);
        filterChains = new ArrayList<>();
        session = createSession(socket);
        this.session.attachSunWebSocketManager(this);
    }

    /**
     * Delegates to the session, which closes the client and nulls dinoMessage; every later state
     * callback then finds dinoMessage null and does nothing.
     */
    public void close() {
        getWeltatixSession().close();
    }

    /**
     * Overridable hook; the default session prefixes single-route sends with WELTATIX_PC_HANDLER.
     */
    protected IWeltatixSession createSession(IWeltatixSocket mClient) {
        return new WebSocketWeltatixSession(mClient, WebSocketWeltatixSession.WELTATIX_PC_HANDLER);
    }

    public static final String SOCKET_TAG = "socket_tag";

    @Nullable
    @Override
    public IWeltatixSocketParseResult onParseResult(JSONObject jsonObject) {
        // A null result makes onResponse skip dispatching entirely.
        if (!CommonObjectUtils.isNotEmpty(jsonObject)) {
            return null;
        }
        try {
            CommonLog.i(SOCKET_TAG, jsonObject.toString());
            WebSocketWeltatixHandler.Data data = new WebSocketWeltatixHandler.Data();
            data.initOpenDataSsun = initOpenData;
            data.rootJson = jsonObject;
            // Messages without a "body" object are read flat, e.g. {"msgType":5,"data":{...}} uses
            // the root as the body.
            data.bodyJson = data.rootJson.optJSONObject("body");
            if (null == data.bodyJson) {
                data.bodyJson = data.rootJson;
            }
            // Missing msgType defaults to 1.
            data.msgType = data.bodyJson.optInt("msgType", 1);

            // these message types carry no "data" object to parse
            boolean isNotParseDataMsgType = data.msgType == 24 || data.msgType == 44;
            if (!isNotParseDataMsgType) {
                data.msgJson = data.bodyJson.optJSONObject("data");
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws; the exception is printed and the message dropped.
        return null;
    }
    @Override
    public void onResponse(JSONObject jsonObject) {
        // The cast holds because onParseResult returns only a Data or null.
        WebSocketWeltatixHandler.Data data = (WebSocketWeltatixHandler.Data) onParseResult(jsonObject);
        if (data != null) {
            try {
                for (WebSocketWeltatixHandler filter : filterChains) {
                    // An exception thrown by one filter aborts the remaining filters for this
                    // message.
                    if (filter != null && filter.dispatch(data.getMsgType(), data, dinoMessage, session))
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onSocketAutoReconnect() {
        // Each state callback is null-guarded because dinoMessage is set to null when the session
        // closes.
        if (null != dinoMessage) {
            dinoMessage.notifySubscriber(2147483644, 0, null);
        }
    }

    @Override
    public void onSocketDisable(int errCode, JSONObject jsonObject) {
        if (null != dinoMessage) {
            dinoMessage.notifySubscriber(-20, errCode, jsonObject);
        }
    }

    @Override
    public void onSocketDisconnect() {
        if (null != dinoMessage) {
            dinoMessage.notifySubscriber(-1, 0, null);
        }
    }

    @Override
    public void onSocketOpen(WeltatixInitOpenData openData) {
        // Stored before notifying so every message parsed afterwards carries the open data in
        // initOpenDataSsun.
        this.initOpenData = openData;
        if (null != dinoMessage) {
            dinoMessage.notifySubscriber(-2, 0, initOpenData);
        }
    }

    @Override
    public void onSocketParamDispose(JSONObject callParam) {
        if (null != listener) {
            listener.onParamDispose(callParam);
        }
    }

    @Override
    public void onSocketSendMsgResponse(String response) {
        if (null != dinoMessage) {
            dinoMessage.notifySubscriber(-7, 0, response);
        }
    }

    @Override
    public boolean onSocketSendMsgStart(String route, JSONObject msg, boolean checkOnly) {
        // Returns false when no listener was supplied.
        return null != listener && listener.onSendMsgStartListener(route, msg, checkOnly);
    }

    public interface OnWebSocketMessageWeltatixListener {
        void onWebSocketListener(int state, final int errorCode, Object data);

        boolean onSendMsgStartListener(String route, JSONObject msg, boolean checkOnly);

        void onSendMsgResponseDataListener(String response);

        void onParamDispose(JSONObject callParam);

    }

    /**
     * Runs on the handler's thread; code -7 carries the raw response String from
     * onSocketSendMsgResponse, every other code passes arg1 as the error code and obj as payload.
     */
    protected WeltatixMessage dinoMessage = new WeltatixMessage() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -7) {
                if (null != listener) {
                    listener.onSendMsgResponseDataListener((String) msg.obj);
                }
            } else if (null != listener) {
                listener.onWebSocketListener(msg.what, msg.arg1, msg.obj);
            }
            return super.handleMessage(msg);
        }
    };

    public static class WeltatixMessage extends HandlerHolder {
        public WeltatixMessage() {
            super(true);
        }

        /**
         * Posts asynchronously through the holder's handler, so subscribers receive the event
         * later on that handler's thread, not inside the socket callback.
         */
        public void notifySubscriber(int what, int arg1, Object obj) {
            Message msg = getH().obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.obj = obj;

            msg.sendToTarget();
        }
    }

    public IWeltatixSession getWeltatixSession() {
        return session;
    }

    public int serverId() {
        // Returns -1 when no session exists.
        return session != null ? session.serverId() : -1;
    }
}

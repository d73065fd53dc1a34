/*
 * Sends requests over an IWeltatixSocket by joining a handler prefix and a route suffix, e.g.
 * "chat.chatHandler" + ".refreshUserinfo" gives "chat.chatHandler.refreshUserinfo". The
 * two-argument sendWeltatixMsg uses the default handler given at construction, while the poker
 * Plus/Max and game calls pass their own handler constants. The actual send is posted through the
 * inherited HandlerHolder run, while the return value comes synchronously from the client's
 * checkSendMsg. Both close methods release the client and tear down this handler and the attached
 * manager's dinoMessage.
 */
package com.weltatix.libbase.socket;

import android.text.TextUtils;

import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;
import com.cj.lib.app.base.HandlerHolder;

import org.json.JSONObject;

public class WebSocketWeltatixSession extends HandlerHolder implements IWeltatixSession {
    public static final String WELTATIX_PC_HANDLER = "chat.chatHandler";
    public static final String GAME_HOST = "gopher.gopherHandler";

    public static final String WELTATIX_ROUTE_UPDATE_USER_INFO = ".refreshUserinfo";

    public static final String DINO_POKER_PLUS_HANDLER = "poker.pokerHandler";
    public static final String DINO_POKER_MAX_HANDLER = "pokerMax.pokerMaxHandler";
    public static final String WELTATIX_ROUTE_POKER_RANKING = ".pokerRanking";
    public static final String WELTATIX_ROUTE_POKER_RECORD = ".pokerLastLottery";
    public static final String WELTATIX_ROUTE_POKER_REQUEST = ".pokerRequest";

    public static final String SOCK_DOIN_FRUIT_GAME_RANKING = ".ranking";

    /**
     * 默认的 socket 访问路由
     */
    private final String defaultHandler;
    /**
     * Used only to destroy the manager's dinoMessage on close; stays null until
     * attachSunWebSocketManager is called.
     */
    private WebSocketWeltatixManager manager;
    protected IWeltatixSocket mClient;// Dino 通讯客户端对象
    public WebSocketWeltatixSession(IWeltatixSocket mClient, String defaultHandler) {
        this.mClient = mClient;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void attachSunWebSocketManager(WebSocketWeltatixManager manager) {
        this.manager = manager;
    }

    @Override
    public int serverId() {
        // Returns -1 once close has released the client.
        return mClient != null ? mClient.serverId() : -1;
    }

    @Override
    public boolean isConnected() {
        return mClient != null && mClient.isConnected();
    }

    /**
     * Differs from close only in order: handlers are destroyed before the client is closed; the
     * null checks make repeated calls harmless.
     */
    @Override
    public void closeNow() {
        onDestroy();
        if (manager != null && manager.dinoMessage != null) {
            manager.dinoMessage.onDestroy();
            manager.dinoMessage = null;
        }

        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }

    @Override
    public void close() {
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
        onDestroy();
        if (manager != null && manager.dinoMessage != null) {
            manager.dinoMessage.onDestroy();
            manager.dinoMessage = null;
        }
    }

    @Override
    public boolean sendWeltatixMsg(String route, JSONObject sendMsg) {
        return sendWeltatixMsg(defaultHandler, route, sendMsg);
    }

    @Override
    public boolean sendWeltatixMsg(String handler, String route, JSONObject sendMsg) {
        // Rejects only when both parts are empty; a send with just a handler or just a route still
        // goes out.
        if (TextUtils.isEmpty(handler) && TextUtils.isEmpty(route)) {
            return false;
        }
        // The send is deferred, so the lambda re-checks the run status and the connection, because
        // close may have nulled mClient in the meantime.
        run(status -> {
            if (null != status && status.isRunning() && isConnected()) {
                try {
                    mClient.sendMsg(handler + route, sendMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // This reflects checkSendMsg with checkOnly true, not whether the deferred send actually
        // ran; it is false after close.
        return mClient != null && mClient.checkSendMsg(handler + route, sendMsg, true);
    }




    @Override
    public void updateSunUserInfo() {
        // Every request helper below sends nothing and reports nothing while disconnected.
        if (isConnected()) {
            sendWeltatixMsg(WELTATIX_ROUTE_UPDATE_USER_INFO, new JSONObject());
        }
    }
    /**
     * Body shape: {"action":action,"gold":gold,"bet_poker":betPoker} routed to the poker Plus
     * handler.
     */
    @Override
    public void pokerPlusRequest(String action, int gold, int betPoker) {
        if (isConnected()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("action", action);
                msg.put("gold", gold);
                msg.put("bet_poker", betPoker);
                sendWeltatixMsg(DINO_POKER_PLUS_HANDLER, WELTATIX_ROUTE_POKER_REQUEST, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pokerPlusRecord() {
        if (isConnected()) {
            sendWeltatixMsg(DINO_POKER_PLUS_HANDLER, WELTATIX_ROUTE_POKER_RECORD, new JSONObject());
        }
    }

    @Override
    public void pokerPlusRanking() {
        if (isConnected()) {
            sendWeltatixMsg(DINO_POKER_PLUS_HANDLER, WELTATIX_ROUTE_POKER_RANKING, new JSONObject());
        }
    }

    /**
     * Same body as pokerPlusRequest, but routed to the poker Max handler.
     */
    @Override
    public void pokerMaxRequest(String action, int gold, int betPoker) {
        if (isConnected()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("action", action);
                msg.put("gold", gold);
                msg.put("bet_poker", betPoker);
                sendWeltatixMsg(DINO_POKER_MAX_HANDLER, WELTATIX_ROUTE_POKER_REQUEST, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pokerMaxRecord() {
        if (isConnected()) {
            sendWeltatixMsg(DINO_POKER_MAX_HANDLER, WELTATIX_ROUTE_POKER_RECORD, new JSONObject());
        }
    }

    @Override
    public void pokerMaxRanking() {
        if (isConnected()) {
            sendWeltatixMsg(DINO_POKER_MAX_HANDLER, WELTATIX_ROUTE_POKER_RANKING, new JSONObject());
        }
    }


    /**
     * Same body, routed through the default handler passed to the constructor.
     */
    @Override
    public void pokerRequest(String action, int gold, int betPoker) {
        if (isConnected()) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("action", action);
                msg.put("gold", gold);
                msg.put("bet_poker", betPoker);
                sendWeltatixMsg(WELTATIX_ROUTE_POKER_REQUEST, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pokerRecord() {
        if (isConnected()) {
            sendWeltatixMsg(WELTATIX_ROUTE_POKER_RECORD, new JSONObject());
        }
    }

    @Override
    public void pokerRanking() {
        if (isConnected()) {
            sendWeltatixMsg(WELTATIX_ROUTE_POKER_RANKING, new JSONObject());
        }
    }
    /**
     * The only request helper that returns the send result; false when disconnected.
     */
    @Override
    public boolean sendGameData(JSONObject body) {
        if (isConnected()) {
            return sendWeltatixMsg(GAME_HOST, ".gameRequest", body);
        }
        return false;
    }


    @Override
    public void sendGameRanking() {
        if (isConnected()) {
            // Passes a null body to the client.
            sendWeltatixMsg(GAME_HOST, SOCK_DOIN_FRUIT_GAME_RANKING, null);
        }
    }
}

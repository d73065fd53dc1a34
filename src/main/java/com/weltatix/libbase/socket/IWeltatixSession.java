/*
 * Declares what a session offers its manager: connection state, close and closeNow, and sending
 * game data or keyed messages with or without a type. It also covers game ranking, user-info
 * updates, and request, ranking and record calls for three poker variants.
 */
package com.weltatix.libbase.socket;

import org.json.JSONObject;

/**
 * A session created by ISocketSessionWeltatixProvider for one socket and user, then attached to a
 * WebSocketWeltatixManager.
 */
public interface IWeltatixSession {

    void attachSunWebSocketManager(WebSocketWeltatixManager mWebSocketManager);

    int serverId();

    boolean isConnected();

    void close();

    void closeNow();

    boolean sendGameData(JSONObject data);

    boolean sendWeltatixMsg(String type, String mKey, JSONObject data);

    boolean sendWeltatixMsg(String mKey, JSONObject data);

    void sendGameRanking();

    void updateSunUserInfo();

    void pokerRequest(String action, int gold, int betPoker);

    void pokerRanking();

    void pokerRecord();

    void pokerMaxRequest(String action, int gold, int betPoker);

    void pokerMaxRanking();

    void pokerMaxRecord();

    void pokerPlusRequest(String action, int gold, int betPoker);

    void pokerPlusRanking();

    void pokerPlusRecord();
}

/*
 * Wraps one live-room socket session and forwards most interface calls to mSession, skipping them
 * when there is none. buildingWebSocket creates a new manager through the factory and takes its
 * session. The factory gets the current user's session id and id, the room id, the anchor type and
 * the message listener. destroyWebSocket drops both the manager and the session and records a
 * state code. pokerMaxRequest and sendGameData rebuild first when the connection is down and the
 * last build is more than five seconds old. Once onUsing is cleared, the next build attempt tears
 * the socket down instead of rebuilding it.
 */
package com.weltatix.libbase.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltatix.libbase.interfaces.BaseWeltatixModel;
import com.weltatix.libbase.socket.IWeltatixSession;
import com.weltatix.libbase.socket.ISocketSessionWeltatixProvider;
import com.weltatix.libbase.socket.WebSocketWeltatixFactory;
import com.weltatix.libbase.socket.WebSocketWeltatixManager;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;

public class LiveWeltatixModel extends BaseWeltatixModel implements IWeltatixSession {

    protected String mRoomId;
    protected WebSocketWeltatixManager mWebSocketManager;
    protected ISocketSessionWeltatixProvider mSocketSession;
    protected IWeltatixSession mSession;
    protected WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener mWebSocketMessageListener;
    /**
     * 0 until changed (isInit); destroyWebSocket() sets 2 (isDisconnect); any other value comes
     * only from callers.
     */
    protected int mWebSocketState=0;
    protected boolean onUsing = true;
    protected int mAnchorType = 0;
    /**
     * Time of the last build in epoch milliseconds; starting at 0 lets the first reconnect check
     * pass at once.
     */
    private long nextTime = 0;

    /**
     * The token is stored as the room id that isRoomId and getSocketId use.
     */
    public LiveWeltatixModel(String token, int anchorType) {
        mRoomId = token;
        mAnchorType=anchorType;
    }

    @Override
    public void attachSunWebSocketManager(WebSocketWeltatixManager webSocketManager) {
        if (mSession != null) {
            mSession.attachSunWebSocketManager(webSocketManager);
        }
    }

    /**
     * Returns false only when the model is not in use; a connected session is kept unchanged and
     * the call still returns true.
     */
    public boolean buildingWebSocket() {
        if (checkNotOnUsing()) {
            return false;
        }
        if (!isConnected()) {
            if (mSession != null) {
                // The previous session is closed and dropped before a new manager is created.
                mSession.close();
                mSession = null;
            }
            // Recorded before the manager is created; isReconnectDue measures its five-second gap
            // from this moment.
            nextTime = System.currentTimeMillis();
            mWebSocketManager = createSocketManager(mSocketSession);
            mSession = mWebSocketManager.getWeltatixSession();
        }
        return true;
    }

    /**
     * When onUsing is false, this destroys the socket with state 2 and returns true.
     */
    protected boolean checkNotOnUsing() {
        if (!onUsing) {
            destroyWebSocket();
        }
        return !isOnUsing();
    }

    @Override
    public void close() {
        if (mSession != null) {
            mSession.close();
        }
    }

    @Override
    public void closeNow() {
        if (mSession != null) {
            mSession.closeNow();
        }
    }

    @NonNull
    protected WebSocketWeltatixManager createSocketManager(ISocketSessionWeltatixProvider socketSession) {
        // The user ids, anchor type and listener are read when each manager is built, so
        // setmWebSocketMessageListener must come before buildingWebSocket for that manager to
        // receive it.
        String sessionId = AppUser.getInstance().getUser().getSessionId();
        String userId = "" + AppUser.getInstance().getUser().getId();
        return WebSocketWeltatixFactory.createLiveWebSocketManager(socketSession, sessionId, userId, mRoomId, mAnchorType,mWebSocketMessageListener);
    }

    public void destroyWebSocket() {
        // 2: 已断开
        destroyWebSocket(2);
    }

    /**
     * Clears both references, so isConnected reports false and the forwarded calls do nothing
     * until the next build.
     */
    public void destroyWebSocket(int state) {
        if (mWebSocketManager != null) {
            mWebSocketManager.close();
        }
        mWebSocketManager = null;
        mSession = null;
        mWebSocketState = state;
    }

    public String getSocketId(){
        return mRoomId;
    }

    @Override
    public boolean isConnected() {
        if (mSession != null) {
            return mSession.isConnected();
        }
        return false;
    }

    public boolean isDisconnect() {
        return mWebSocketState == 2;
    }

    public boolean isInit() {
        return mWebSocketState == 0;
    }

    public boolean isOnUsing() {
        return onUsing;
    }

    public boolean isRoomId(String roomId) {
        // A null or empty id never matches; otherwise the strings must be exactly equal.
        return !TextUtils.isEmpty(roomId) && roomId.equals(mRoomId);
    }

    public boolean isRoomId(int roomId) {
        // Converted to decimal text, so 42 matches a stored id of "42" but not "042".
        return isRoomId(""+roomId);
    }

    public void onSocketOpen(){
        // Any later rebuild passes anchor type 0 to the factory instead of the constructor's
        // value.
        mAnchorType=0;
    }

    @Override
    public void pokerMaxRanking() {
        if (mSession != null) {
            mSession.pokerMaxRanking();
        }
    }

    @Override
    public void pokerMaxRecord() {
        if (mSession != null) {
            mSession.pokerMaxRecord();
        }
    }

    @Override
    public void pokerMaxRequest(String action, int gold, int betPoker) {
        // Only this request and sendGameData try to reconnect; the other calls simply skip when
        // there is no session.
        if(isReconnectDue()){
            buildingWebSocket();
        }
        if (mSession != null) {
            mSession.pokerMaxRequest(action, gold,betPoker);
        }
    }

    @Override
    public void pokerPlusRanking() {
        if (mSession != null) {
            mSession.pokerPlusRanking();
        }
    }

    @Override
    public void pokerPlusRecord() {
        if (mSession != null) {
            mSession.pokerPlusRecord();
        }
    }

    @Override
    public void pokerPlusRequest(String action, int gold,int betPoker) {
        if (mSession != null) {
            mSession.pokerPlusRequest(action, gold,betPoker);
        }
    }

    @Override
    public void pokerRanking() {
        if (mSession != null) {
            mSession.pokerRanking();
        }
    }

    @Override
    public void pokerRecord() {
        if (mSession != null) {
            mSession.pokerRecord();
        }
    }

    @Override
    public void pokerRequest(String action, int gold, int betPoker) {
        if (mSession != null) {
            mSession.pokerRequest(action,gold, betPoker);
        }
    }


    /***
     * 断开socket连接,重新连接相关的判断
     */
    private boolean isReconnectDue(){
        // For example, after a build at 10000 ms with the socket still down, a call at 13000 ms is
        // not due (gap 3000), but one at 15001 ms is (gap 5001).
        if(!isConnected()&&(System.currentTimeMillis()-nextTime)>5*1000){
            return true;
        }
        return false;
    }


    @Override
    public boolean sendWeltatixMsg(String action, String version, JSONObject data) {
        if (mSession != null) {
            return mSession.sendWeltatixMsg(action, version, data);
        }
        return false;
    }

    @Override
    public boolean sendWeltatixMsg(String action, JSONObject data) {
        if (mSession != null) {
            return mSession.sendWeltatixMsg(action, data);
        }
        return false;
    }

    @Override
    public boolean sendGameData(JSONObject data) {
        if(isReconnectDue()){
            buildingWebSocket();
        }
        if (mSession != null) {
            return mSession.sendGameData(data);
        }
        return false;
    }

    @Override
    public void sendGameRanking() {
        if (mSession != null) {
            mSession.sendGameRanking();
        }
    }

    @Override
    public int serverId() {
        // -1 means no manager exists.
        if (mWebSocketManager != null) {
            return mWebSocketManager.serverId();
        }
        return -1;
    }

    public void setOnUsing(boolean using) {
        onUsing = using;
    }

    public void setmWebSocketMessageListener(WebSocketWeltatixManager.OnWebSocketMessageWeltatixListener mWebSocketMessageListener) {
        this.mWebSocketMessageListener = mWebSocketMessageListener;
    }

    public void setmWebSocketState(int state) {
        mWebSocketState = state;
    }

    /**
     * Passes data straight to the manager's onResponse; without a manager it does nothing.
     */
    public void testSocket(JSONObject data) {
        if (mWebSocketManager != null) {
            mWebSocketManager.onResponse(data);
        }
    }

    @Override
    public void updateSunUserInfo() {
        if (mSession != null) {
            mSession.updateSunUserInfo();
        }
    }
}

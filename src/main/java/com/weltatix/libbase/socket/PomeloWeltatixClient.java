/*
 * Keeps one Pomelo-protocol socket session for a room. On construction it registers for
 * network-state callbacks, reads cached connection details from shared preferences, builds a JSON
 * handshake describing the user, device and game type, and asks the protocol factory for a
 * connection. onConnect and onDisconnect first check that a callback belongs to the current
 * protocol instance. A disconnect that was not caused by close() or by a disable recycles the
 * protocol and retries from the cache. The connecting, connected, closed and socketDisabled flags,
 * together with the protocol field, gate every path: closed or disabled stops any new connection,
 * and a non-null protocol blocks a second one. Outgoing requests pass through checkSendMsg, and
 * both request replies and registered broadcasts reach the listener set with onStateListener.
 */
package com.weltatix.libbase.socket;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltatix.libbase.base.BaseListener;
import com.weltatix.libbase.beans.PomeloWebResultBean;
import com.weltatix.libbase.interfaces.dino_socket.WeltatixInitOpenData;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixPomeloProtocol;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;
import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocketParseResult;
import com.weltatix.libbase.interfaces.dino_socket.OnWeltatixSocketStateListener;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.blankj.utilcode.util.RomUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.app.Properties;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.interfaces.IWeltatixNetworkStateCallback;
import com.cj.lib.app.util.WeltatixNetReceiver;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PomeloWeltatixClient extends HandlerHolder implements IWeltatixSocket, IWeltatixNetworkStateCallback, IWeltatixPomeloProtocol.ConnectWeltatixState {
    public static final String TAG_POMELO = "pomeloTag";
    private IWeltatixPomeloProtocol protocol;
    private OnWeltatixSocketStateListener stateListener = null;
    private ChatWeltatixDomain chatDomain;
    private String sessionId;
    private String roomId;
    private String userId;
    private int cateId;
    private int socketType;

    private boolean connecting;
    private boolean connected;
    /**
     * Set to true only in close() and never reset, so a closed client cannot connect again;
     * isAlive reports its negation.
     */
    private boolean closed;
    /**
     * Set when the listener parses the first server response to msgType 999; like closed, it
     * blocks every later connect and reconnect.
     */
    private boolean socketDisabled;
    /**
     * Routes registered on each new protocol; the chat list is added on top of the general list
     * only when socketType is 8.
     */
    public static final String[] WELTATIX_ROUTE_BC_LIST_LINE_CHAT = {"onSendChatInvite", "onChatCall"};
    public static final String[] WELTATIX_ROUTE_BC_LIST = new String[]{"onWelcome", "onSend", "onPokerMaxGameResponse", "onBetPokerMax",
            "onPokerMaxLastLottery", "onPokerMaxLastLotteryThree", "onSendUserInfo", "onGopherGameResponse"};


    /**
     * Registers with WeltatixNetReceiver and starts the first connection attempt before the
     * constructor returns.
     */
    public PomeloWeltatixClient(String sessionId, String userId, String roomId, int socketType, int cateId, int playId, int levelId) {
        CommonLog.i("socket_rec", "PomeloIOClient new instance");

        this.sessionId = sessionId;
        this.roomId = roomId;
        this.userId = userId;
        this.cateId = cateId;
        this.socketType = socketType;

        WeltatixNetReceiver.register(this);
        // Runs before any state listener can be set, so onSocketParamDispose is not called for
        // this first handshake.
        connectFromCache();
    }

    /**
     * 使用缓存的 socket 连接信息发起连接
     */
    private boolean connectFromCache() {
        // Returns false without changing state while a connect is in progress, after close or
        // disable, or while a protocol exists; onDisconnect relies on this false to skip
        // onSocketAutoReconnect.
        if (this.connecting || this.closed || socketDisabled || protocol != null) {
            return false;
        }
        CommonLog.i("socket_rec", "socketChat execute");
        this.connecting = true;
        new AsyncHttpHelper.RequestParams().put("rid", roomId);
        CommonConfig.isTest();

        // In debug builds a missing room id fails fast; in other builds the handshake goes out
        // with an empty rid.
        if (TextUtils.isEmpty(roomId) && CommonConfig.isDebug()) {
            throw new IllegalStateException("mRoomId is empty!");
        }
        this.connecting = false;
        // Connection details come only from this cached preference. With nothing cached, or with a
        // missing protocol, a missing host or port 0, no connection starts, yet the method still
        // returns true.
        String gameSocketConn = SharedPrefencesUtils.getString("game_socket_connection");
        if (!TextUtils.isEmpty(gameSocketConn)) {
            JSONObject object = null;
            try {
                object = new JSONObject(gameSocketConn);
                PomeloWebResultBean bean = new PomeloWebResultBean(object);
                String host = bean.getHost();
                int port = bean.getPort();
                if (!TextUtils.isEmpty(bean.getProtocol()) && !TextUtils.isEmpty(host) && port != 0) {
                    startConnection(bean, socketType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // true means an attempt was allowed, not that one started; an empty cache still returns
        // true, so onDisconnect still reports an auto-reconnect.
        return true;
    }

    /**
     * Builds the handshake first, then creates the protocol and connects. The closed, disabled and
     * existing-protocol checks are repeated at the point where the protocol is actually created.
     */
    private void startConnection(PomeloWebResultBean bean, int socketType) {
        JSONObject request = new JSONObject();

        try {
            request.put("sid", sessionId);
            request.put("rid", roomId);
            request.put("uid", userId);
            request.put("imei", AppAsyncHttpHelper.generateDeviceId());
            RomUtils.RomInfo romInfo = RomUtils.getRomInfo();
            request.put("brand", romInfo.getName());
            request.put("from", "安卓");
            if (CommonConfig.isTest()) {
                request.put("screen", AppUtil.getScreenWidth(App.getInstance().getMainActivity()));
            } else {
                request.put("screen", AppUtil.getScreenWidth(App.getInstance().getMainActivity()));
            }
            request.put("true_ip", bean.getTrue_ip());
            request.put("sktime", bean.getSktime());
            request.put("sign", bean.getSign());
            // Sent as a string, and left out when the id is 0.
            if (cateId != 0) {
                request.put("cate_id", cateId + "");
            }
            // socketType picks the game field: 3 game, 4 star, 5 pumpkin, 6 gopher, 7 hideandseek.
            // Type 8 sends isChat instead, and any other value sends neither.
            if (socketType == 3) {
                request.put("game", "game");
            } else if (socketType == 4) {
                request.put("game", "star");
            } else if (socketType == 5) {
                request.put("game", "pumpkin");
            } else if (socketType == 6) {
                request.put("game", "gopher");
            } else if (socketType == 7) {
                request.put("game", "hideandseek");
            } else if (socketType == 8) {
                request.put("isChat", true);
            }

            request.put("packname", App.getInstance().getPackageName());
            request.put("version_code", Properties.VERSION_CODE);
            request.put("app_name", LibsHandler.getInstance().getAppNameDesc());
            request.put("client_code_version", CommonConfig.getClientCodeVersion());
            request.put("channel", ChannelUtil.getInstance().getChannel());
            request.put("sys_sdk", Build.VERSION.SDK_INT);
            if (CommonConfig.isTest()) {

            } else {

            }
            if (!TextUtils.isEmpty(Properties.SHU_MENG_ID)) {
                request.put("device_id", Properties.SHU_MENG_ID);
            }

            // The listener gets the same request object that is later passed to connect, so any
            // fields it changes are sent.
            if (stateListener != null) {
                stateListener.onSocketParamDispose(request);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (this.closed || socketDisabled) return;
            if (protocol != null) {
                return;
            }

            CommonLog.i(TAG_POMELO, "start client init");
            CommonLog.i("socket_rec", "new PomeloClientProxy instance");
            protocol = IWeltatixPomeloProtocol.WeltatixFactory.create(bean, this);
            // A null protocol from the factory closes the whole client, which marks it closed, so
            // no retry follows.
            if (protocol == null) {
                close();
                return;
            }

            // Routes are registered on the new protocol before connect is called; setBroadcastList
            // does nothing while protocol is null.
            setBroadcastList(PomeloWeltatixClient.WELTATIX_ROUTE_BC_LIST);
            if (socketType == 8) {
                setBroadcastList(PomeloWeltatixClient.WELTATIX_ROUTE_BC_LIST_LINE_CHAT);
            }
            
            CommonLog.i(TAG_POMELO, "LiveWebSocket request -->" + request.toString());

            protocol.connect(request);
        } catch (Exception e) {
            e.printStackTrace();

            CommonLog.i(TAG_POMELO, "enter Exception-->" + e.getMessage());
        }
    }

    @Override
    public void close() {
        try {
            CommonLog.i("socket_rec", this + ",close,close,close,mPomeloClient=" + protocol);
            onDestroy();
            
            WeltatixNetReceiver.unRegister(this);
            // closed is set before the protocol is closed, so a disconnect raised by that close
            // takes the closed branch in onDisconnect and does not reconnect.
            connected = false;
            closed = true;
            if (protocol != null) {
                protocol.close();
                protocol = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            CommonLog.i(TAG_POMELO, "-----------------close exception-----------");
        } finally {
            // Clears protocol even when closing threw.
            protocol = null;
            
            CommonLog.i(TAG_POMELO, "-----------------LivePomelo disconnect()-----------");
        }
        stateListener = null;
    }

    @Override
    public boolean isAlive() {
        return !closed;
    }

    @Override
    public boolean isConnected() {
        // Needs both the flag set by onConnect or by a broadcast and the receiver's current
        // network state, so a lost network reads as not connected before onDisconnect arrives.
        return connected && WeltatixNetReceiver.isWeltatixNetWorkConnected();
    }

    @Override
    public void onConnect(@NonNull IWeltatixPomeloProtocol pomeloProtocol, JSONObject response, long cost) {
        CommonLog.i(TAG_POMELO, "LiveWebSocket enter-->" + response);
        // A callback from a protocol that is no longer current, because it was replaced or
        // cleared, is closed and ignored.
        if (protocol != pomeloProtocol) {
            pomeloProtocol.close();
            return;
        }
        // An error response fires no listener event and leaves protocol in place, so no new
        // connect is tried until that protocol disconnects.
        if (response.has("error")) {
            return;
        }

        if (this.stateListener != null) {
            IWeltatixSocketParseResult result = this.stateListener.onParseResult(response);
            // msgType 999 disables the socket for good. protocol is cleared before
            // pomeloProtocol.close(), so a following disconnect passes the stale check and takes
            // the disabled branch instead of reconnecting.
            if (result != null && result.getMsgType() == 999) {
                this.connected = false;
                this.socketDisabled = true;
                this.protocol = null;
                CommonLog.i(TAG_POMELO, "LiveWebSocket enter--> msgType = 999, websocket is disable...");
                if (this.stateListener != null) {
                    this.stateListener.onSocketDisable(1, result.getMsgJson());
                }
                pomeloProtocol.close();
                return;
            }
        }

        this.connected = true;
        
        if (this.stateListener != null) {
            // The open data carries the handshake cost and the elapsed-realtime timestamp of this
            // moment.
            WeltatixInitOpenData weltatixInitOpenData = new WeltatixInitOpenData(response, cost, SystemClock.elapsedRealtime());
            this.stateListener.onSocketOpen(weltatixInitOpenData);
        }
    }

    @Override
    public void onDisconnect(@NonNull IWeltatixPomeloProtocol pomeloProtocol, JSONObject e, long cost) {
        CommonLog.i(TAG_POMELO, "disconnect-----> " + (SystemClock.elapsedRealtime() - cost));
        CommonLog.i("socket_rec", "receiveData disconnect");
        // A disconnect from an old protocol is ignored while a different one is current; when
        // protocol is already null, after close or disable, the event is still handled.
        if (protocol != null && protocol != pomeloProtocol) {
            return;
        }
        this.connected = false;
        // After close or disable, only the disconnect is reported, with no recycle or retry.
        if (this.closed || socketDisabled) {
            if (this.stateListener != null) {
                this.stateListener.onSocketDisconnect();
            }
            return;
        }
        if (protocol != null) {
            CommonLog.i("TYPE_HEARTBEAT", "protocol.recycle:" + protocol);
            try {
                // Clearing protocol lets the guard in connectFromCache allow a new one. If recycle
                // throws, protocol stays set and the retry below returns false.
                this.protocol.recycle();
                this.protocol = null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        CommonLog.i("socket_rec", "socketChat by reconnect");
        // Fires whenever the retry was allowed, even if the cache yielded no connection.
        if (connectFromCache() && this.stateListener != null) {
            this.stateListener.onSocketAutoReconnect();
        }
    }

    @Override
    public void onNetworkAvailable(int preState, boolean networkAvailable, boolean wifiEnabled, boolean wifiAvailable, boolean mobileAvailable) {
        // Network changes are only logged; in this class reconnection is started only from
        // onDisconnect.
        CommonLog.i("socket_rec", "ioclient.onNetworkAvailable, neType=" + preState + ",netWorkConnected=" + networkAvailable + ",wifiEnable=" + wifiEnabled + ",wifiConnected=" + wifiAvailable + ",mobileConnected=" + mobileAvailable);
    }

    @Override
    public void onStateListener(OnWeltatixSocketStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public boolean sendMsg(String route, JSONObject json) {
        // checkOnly is false here, so the listener sees a real send. A null body is replaced by an
        // empty object.
        if (checkSendMsg(route, json, false)) {
            if (json == null) {
                json = new JSONObject();
            }
            try {
                CommonLog.i(TAG_POMELO, "sendMsg-->route=" + route + ",msg=" + json);
                // On reply, the listener first gets the route through onSocketSendMsgResponse,
                // then gets the body through onResponse only when the response is non-empty.
                protocol.request(route, json, new BaseListener<IWeltatixPomeloProtocol.WeltatixResponse>() {
                    @Override
                    public void onSuccess(IWeltatixPomeloProtocol.WeltatixResponse response) {
                        super.onSuccess(response);

                        CommonLog.i(TAG_POMELO, "recvMsg_send-->" + response + ",thread:" + ThreadUtils.isMainThread());
                        if (PomeloWeltatixClient.this.stateListener != null) {
                            PomeloWeltatixClient.this.stateListener.onSocketSendMsgResponse(route);
                        }
                        if (CommonObjectUtils.isNotEmpty(response)) {
                            if (PomeloWeltatixClient.this.stateListener != null) {
                                PomeloWeltatixClient.this.stateListener.onResponse(response.getBody());
                            }
                        }
                    }
                });
                // true means the request was handed to the protocol, not that a reply arrived.
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean checkSendMsg(String route, JSONObject object, boolean checkOnly) {
        // Sending needs a protocol, a non-empty route and isConnected().
        if (this.protocol == null || TextUtils.isEmpty(route) || !isConnected()) {
            return false;
        }
        // A listener returning true from onSocketSendMsgStart blocks the send; with no listener
        // the send is allowed.
        return this.stateListener == null || !this.stateListener.onSocketSendMsgStart(route, object, checkOnly);
    }

    @Override
    public int serverId() {
        if (chatDomain != null) {
            return chatDomain.getmId();
        }
        return -1;
    }

    /**
     * Works only once a protocol exists, so routes must be registered again on every new protocol,
     * as startConnection does.
     */
    public void setBroadcastList(String[] roomList) {
        if (roomList != null && protocol != null) {
            for (String route : roomList) {
                protocol.on(route, new BaseListener<IWeltatixPomeloProtocol.WeltatixResponse>() {
                    @Override
                    public void onSuccess(IWeltatixPomeloProtocol.WeltatixResponse response) {
                        super.onSuccess(response);
                        // Any broadcast on a registered route marks the client connected, even
                        // before onConnect has set the flag.
                        connected = true;
                        CommonLog.i(TAG_POMELO, "recvMsg_on-->" + (response == null ? "null" : response.getBody()) + ",thread:" + ThreadUtils.isMainThread());
                        // Null broadcast responses are logged but not forwarded.
                        if (PomeloWeltatixClient.this.stateListener != null && response != null) {
                            PomeloWeltatixClient.this.stateListener.onResponse(response.getBody());
                        }
                    }
                });
            }
        }
    }
}

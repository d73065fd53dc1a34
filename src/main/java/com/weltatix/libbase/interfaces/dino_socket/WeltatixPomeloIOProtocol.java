/*
 * Extends the Pomelo client with a destroyed flag, a configurable connect route, and a grace
 * window that hides disconnects arriving soon after the first request. connect registers a
 * disconnect listener and then sends the connect request, reporting both outcomes to connectState
 * with the time connect started. Every listener added through on, and every callback passed to the
 * varargs request, is wrapped so that nothing more is delivered once the flag is set.
 * processMessage parses each incoming frame, dispatching replies to stored callbacks by id and
 * emitting pushes by route.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libbase.beans.CustomJSONObject;
import com.cj.lib.app.interfaces.IBaseListener;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.ThreadUtils;
import com.netease.pomelo.DataCallBack;
import com.netease.pomelo.DataEvent;
import com.netease.pomelo.DataListener;
import com.netease.pomelo.PomeloClient;

import io.socket.SocketIO;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class WeltatixPomeloIOProtocol extends com.netease.pomelo.PomeloClient implements IWeltatixPomeloProtocol {

    /**
     * Static and not final: the default connect route, used by an instance whose domain gives no route.
     */
    public static String WELTATIX_ROUTE_CONNECT = "sioconnector.entryHandler.enter";
    /**
     * Copied from the domain at construction, so later changes to WELTATIX_ROUTE_CONNECT do not
     * affect this instance.
     */
    private final String connectRoute;
    public static final String WELTATIX_ROUTE_DISCONNECT = "disconnect";
    /**
     * Receives connect and disconnect results; it may be null, and every use is null-checked.
     */
    @Nullable IWeltatixPomeloProtocol.ConnectWeltatixState connectState;
    /**
     * elapsedRealtime of the first non-empty varargs request. It is 0 until then and never reset,
     * and the grace window is measured from it.
     */
    long firstConnectTime;
    /**
     * Grace window in ms for early disconnects; 0 disables it. It is cleared by the first event
     * that passes the filter and by any wrapped response.
     */
    long weltatixFirstTimeout;
    /**
     * Set by close, recycle or setHasDestroy. While true, wrapped listeners and callbacks drop
     * deliveries and disconnect skips the superclass call.
     */
    boolean hasDestroy;
    /**
     * Kept as a fallback for disconnect when the superclass call throws.
     */
    @Nullable SocketIO socketInstance;
    private static final String TAG = "pomelo_tag_" + WeltatixPomeloIOProtocol.class.getSimpleName();

    public WeltatixPomeloIOProtocol(@Nullable ConnectWeltatixState connectState, @NonNull IWeltatixSocketDomainProvider domain) {
        super(domain.getHost(), domain.getPort());
        CommonLog.i(TAG, "init");
        this.connectState = connectState;
        // An empty route from the domain falls back to the default connect route.
        connectRoute = CommonObjectUtils.isEmpty(domain.getRoute()) ? WELTATIX_ROUTE_CONNECT : domain.getRoute();
        // The socket field is read only after init() has run.
        init();
        // 反射调用父级PomeloClient的socket,用于销毁时安全关闭
        socketInstance = getSocket();
    }

    void logMessage(String message){
        if(TextUtils.isEmpty(message)) return;
        CommonLog.i(TAG, message + " is main:" + ThreadUtils.isMainThread());
    }
    
    @Override
    public void close() {
        // disconnect must run before the flag is set, because disconnect skips the superclass call
        // once destroyed.
        disconnect();
        setHasDestroy(true);
    }

    @Override
    public void connect(JSONObject reqMsg) {
        final long startTime = SystemClock.elapsedRealtime();
        // Registered through the overridden on, so this listener is subject to the grace window
        // and the destroyed check.
        on(WeltatixPomeloIOProtocol.WELTATIX_ROUTE_DISCONNECT, new DataListener(){
            @Override
            public void receiveData(DataEvent event) {
                if(connectState != null){
                    connectState.onDisconnect(WeltatixPomeloIOProtocol.this, event.getMessage(), startTime);
                }
            }
        });
        // Both state callbacks receive the same startTime, taken before the listener was
        // registered.
        request(connectRoute, reqMsg, new DataCallBack() {
            @Override
            public void responseData(JSONObject message) {
                if(connectState != null){
                    connectState.onConnect(WeltatixPomeloIOProtocol.this, message, startTime);
                }
            }
        });
    }

    @Override
    public void disconnect(){
        try {
            CommonLog.i(TAG, "pomelo proxy disconnect socket:" + getSocket() + ",isHasDestroy=" + isHasDestroy());
            if(isNotDestroy()){
                super.disconnect();
            }
            CommonLog.i(TAG, "pomelo proxy disconnect end end end");
        } catch (Exception e) {
            e.printStackTrace();
            CommonLog.i(TAG, "pomelo proxy disconnect Exception:" + e.getMessage());
            CommonLog.i(TAG, "socketInstance:" + socketInstance);
            if(isNotDestroy() && socketInstance != null){
                try {
                    socketInstance.disconnect();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    CommonLog.i(TAG, "socketInstance disconnect Exception:" + e1.getMessage());
                }
            }
        }
    }

    public long getWeltatixFirstTimeout() {
        return weltatixFirstTimeout;
    }
    // 获取SocketIO,无论如何都需要强行反射取父类 PomeloClient的socket字段值
    public SocketIO getSocket(){
        try {
            // Reads PomeloClient's private socket field by reflection. Any failure (missing field,
            // access or cast) is printed and null is returned.
            Field f = PomeloClient.class.getDeclaredField("socket");
            f.setAccessible(true);
            return (SocketIO) f.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isHasDestroy() {
        return hasDestroy;
    }

    public boolean isNotDestroy() {
        return !isHasDestroy();
    }

    @Override
    public void on(String eventName, @NonNull final IBaseListener<WeltatixResponse> listener) {
        on(eventName, new DataListener() {
            @Override
            public void receiveData(DataEvent event) {
                // The response carries the event name as well as the message.
                listener.onSuccess(new WeltatixResponse(event.getMessage(), eventName));
            }
        });
    }
    @Override
    public void request(String route, JSONObject msg, @NonNull final IBaseListener<WeltatixResponse> listener) {
        request(route, msg, new DataCallBack() {
            @Override
            public void responseData(JSONObject message) {
                listener.onSuccess(new WeltatixResponse(message, route));
            }
        });
    }
    @Override
    public void recycle() {
        // Only sets the flag. No disconnect is sent, but later deliveries are dropped and
        // disconnect no longer reaches the superclass.
        setHasDestroy(true);
    }

    @Override
    protected void processMessage(String data) {
        CommonLog.i(TAG + "_processMessage", data);
        try {
            JSONObject jsonMsg = new CustomJSONObject(data);
            // Frames with an id are replies to requests: the stored callback gets the body. Frames
            // without an id are pushes, emitted under their route.
            if (jsonMsg.has("id")) {
                int id = jsonMsg.getInt("id");
                DataCallBack cb = cbs.get(id);
                if (cb != null) {
                    cb.responseData(jsonMsg.getJSONObject("body"));
                }
                // Removed even when no callback was found, so each id is answered at most once.
                cbs.remove(Integer.valueOf(id));
            } else {
                String route = jsonMsg.getString("route");
                this.emit(route, jsonMsg);
            }
        } catch (JSONException e) {
            // Malformed frames and exceptions thrown by callbacks are only printed.
            e.printStackTrace();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setWeltatixFirstTimeout(long weltatixFirstTimeout) {
        this.weltatixFirstTimeout = weltatixFirstTimeout;
    }

    @Override
    public void setHasDestroy(boolean hasDestroy) {
        this.hasDestroy = hasDestroy;
    }

    @Override
    public void on(final String eventName, final DataListener listener) {
        // Every listener is wrapped. While weltatixFirstTimeout is non-zero, a disconnect within
        // that many ms of firstConnectTime is dropped. Example: start 10000, timeout 3000 drops a
        // disconnect at 12500 and forwards one at 13500.
        super.on(eventName,new DataListener() {
            @Override
            public void receiveData(DataEvent event) {
                if (WeltatixPomeloIOProtocol.WELTATIX_ROUTE_DISCONNECT.equals(eventName)) {
                    logMessage("disconnect回调：" + (SystemClock.elapsedRealtime() - firstConnectTime) + ",firstTimeout=" + WeltatixPomeloIOProtocol.this.weltatixFirstTimeout + ",firstConnectTime=" + WeltatixPomeloIOProtocol.this.firstConnectTime);
                }
                // 首次连接后未超过首次超时时长的断线，不回调
                if (WeltatixPomeloIOProtocol.this.weltatixFirstTimeout != 0 && WeltatixPomeloIOProtocol.WELTATIX_ROUTE_DISCONNECT.equals(eventName) && (SystemClock.elapsedRealtime() - firstConnectTime) <= WeltatixPomeloIOProtocol.this.weltatixFirstTimeout) {
                    return;
                }
                // Reached by any event that passes the filter, not only disconnects, so the first
                // delivered event of any route ends the grace window.
                WeltatixPomeloIOProtocol.this.weltatixFirstTimeout = 0;
                // only forward while not destroyed
                if(isNotDestroy()){
                    listener.receiveData(event);
                }

            }
        });
    }

    @Override
    public void request(Object... params) {
        if(CommonObjectUtils.isNotEmpty(params)){
            // Only the first non-empty request sets the start of the grace window.
            if(firstConnectTime == 0){
                firstConnectTime = SystemClock.elapsedRealtime();
            }
            for (int i = 0; i < params.length; i++) {
                // Each DataCallBack in the arguments is replaced in place by a wrapper that clears
                // the grace window and drops the reply once destroyed.
                if(params[i] instanceof DataCallBack){
                    final DataCallBack callBack = (DataCallBack) params[i];
                    params[i] = new DataCallBack() {
                        @Override
                        public void responseData(JSONObject msg) {
                            WeltatixPomeloIOProtocol.this.weltatixFirstTimeout = 0;
                            // only forward while not destroyed
                            if(isNotDestroy()){
                                callBack.responseData(msg);
                            }
                        }
                    };
                }
            }
        }
        // Exceptions from the superclass request are printed and swallowed, so callers receive no
        // error.
        try {
            super.request(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

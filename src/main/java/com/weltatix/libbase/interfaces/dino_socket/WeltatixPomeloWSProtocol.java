/*
 * Implements IWeltatixPomeloProtocol over the Pomelo WebSocket client. connect installs close,
 * error and handshake handlers, adds an SSL socket when the provider asks for wss, and then opens
 * the connection. The handshake triggers the entry request through ConnectHandshakeHandler, and
 * ConnectResponseHandler passes its reply to connectState.onConnect; a close reports onDisconnect.
 * Incoming messages are dispatched by route to handlers held in a map. A shared hasDestroy flag,
 * set by close, recycle or a close event, makes connect, request, on and message handling return
 * early.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.pomelo.exception.WeltatixPomeloException;
import com.weltatix.pomelo.protocol.WeltatixPomeloMessage;
import com.weltatix.pomelo.protocol.WeltatixPomeloPackage;
import com.weltatix.pomelo.websocket.WeltatixPomeloClient;
import com.weltatix.pomelo.websocket.OnWeltatixDataHandler;
import com.weltatix.pomelo.websocket.OnWeltatixErrorHandler;
import com.weltatix.pomelo.websocket.OnWeltatixRecycleHandler;
import com.cj.lib.app.interfaces.IBaseListener;
import com.cj.lib.app.util.CommonLog;
import com.cj.lib.app.util.CommonObjectUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class WeltatixPomeloWSProtocol extends WeltatixPomeloClient implements IWeltatixPomeloProtocol {
    static final String TAG = "pomelo_tag_" + WeltatixPomeloWSProtocol.class.getSimpleName();

    /**
     * Package-private so ConnectResponseHandler can call onConnect. When it is null, connect and
     * disconnect events go unreported.
     */
    @Nullable IWeltatixPomeloProtocol.ConnectWeltatixState connectState;

    @NonNull
    IWeltatixSocketDomainProvider domainProvider;

    /**
     * Default entry route. ConnectResponseHandler prints this value in its logs whatever
     * connectRoute this instance uses.
     */
    public static String WELTATIX_ROUTE_CONNECT = "webconnector.entryHandler.enter";
    String connectRoute = WELTATIX_ROUTE_CONNECT;

    public WeltatixPomeloWSProtocol(URI uri) {
        super(uri);
    }

    public WeltatixPomeloWSProtocol(@Nullable ConnectWeltatixState connectState, @NonNull IWeltatixSocketDomainProvider domainProvider) throws URISyntaxException {
        this(domainProvider.getUri());
        CommonLog.i(TAG,"init");
        this.connectState = connectState;
        this.domainProvider = domainProvider;
        // A provider with a non-empty route sets this instance's entry route, which
        // ConnectHandshakeHandler reads. An empty route keeps the default.
        connectRoute = CommonObjectUtils.isEmpty(domainProvider.getRoute()) ? WELTATIX_ROUTE_CONNECT : domainProvider.getRoute();
        init();
    }

    private void init(){
    }

    /**
     * Once true, connect, request, every on overload and both onData overrides do nothing.
     * removeOn still works, and only setHasDestroy(false) clears the flag.
     */
    boolean hasDestroy;
    @Override
    public void close() {
        super.close();
        setHasDestroy(true);
    }

    @Override
    public void connect(JSONObject params) {
        if(hasDestroy) return;

        // elapsedRealtime is monotonic, so wall-clock changes do not affect the start time. It is
        // captured once and shared by the close handler and the handshake handler.
        final long startTime = SystemClock.elapsedRealtime();
        // Handlers are set before connect() so they are already in place for the first events of
        // this attempt.
        setOnCloseHandler(new OnWeltatixRecycleHandler() {
            @Override
            public void onRecycle(int code, final String msg, final boolean byMessage) {
                if(connectState != null){
                    // Close details are packed as code, msg and remote, with remote carrying
                    // byMessage. If a put fails, the keys after it are left out.
                    JSONObject closeResult = new JSONObject();
                    try {
                        closeResult.put("code",code);
                        closeResult.put("msg",msg);
                        closeResult.put("remote",byMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    connectState.onDisconnect(WeltatixPomeloWSProtocol.this,closeResult,startTime);
                }
                // After reporting, the instance is marked destroyed, so a later connect returns at
                // once unless setHasDestroy(false) is called first.
                setHasDestroy(true);
            }
        });
        setOnErrorHandler(new OnWeltatixErrorHandler() {
            @Override
            public void onError(Exception ex) {
                CommonLog.i(TAG,"---------------onError-----------");
                if (ex != null)
                ex.printStackTrace();
            }
        });
        setOnWeltatixHandshakeSuccessHandler(new ConnectHandshakeHandler(this, params, startTime));
        // For wss the client gets a socket from an SSLContext. Any setup exception is printed, and
        // connect() still runs.
        if (domainProvider.isWss()) {
            try {
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("SSL");
                // Default trust managers validate the server certificate chain
                sslContext.init(null, null, new SecureRandom());
                setSocket(sslContext.getSocketFactory().createSocket());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
        connect();
    }

    @Override
    public void recycle() {
        super.recycle();
        setHasDestroy(true);
    }

    @Override
    protected void onData(WeltatixPomeloPackage.Package pkg) throws WeltatixPomeloException, JSONException {
        // Drops raw packages after destroy, before the superclass decodes them.
        if (hasDestroy) return;
        super.onData(pkg);
    }


    @Override
    public void request(String route, JSONObject params, @NonNull final IBaseListener<IWeltatixPomeloProtocol.WeltatixResponse> iBaseListener) {
        if(hasDestroy) return;
        try {
            // A destroyed instance has already returned without calling the listener. A thrown
            // request error reports onFail with code -1 and the exception message.
            String paramsStr = params != null ? params.toString() : "";
            request(route, paramsStr, new OnWeltatixDataHandler(){

                @Override
                public void onData(WeltatixPomeloMessage.Message data) {
                    iBaseListener.onSuccess(new WeltatixResponse(data.getBodyJson(),route));
                }
            });
        } catch (WeltatixPomeloException e) {
            e.printStackTrace();
            iBaseListener.onFail(-1, e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            iBaseListener.onFail(-1, e.getMessage());
        }
    }

    @Override
    public void setHasDestroy(boolean destroy) {
        this.hasDestroy = destroy;
    }

    @Override
    public void on(String route, @NonNull final  IBaseListener<IWeltatixPomeloProtocol.WeltatixResponse> iBaseListener) {
        if(hasDestroy) return;
        // Wraps the listener and stores it in the route map, so onData(Message) invokes it for
        // messages carrying that route.
        on(route, new OnWeltatixDataHandler(){

            @Override
            public void onData(WeltatixPomeloMessage.Message data) {
               iBaseListener.onSuccess(new WeltatixResponse(data.getBodyJson(),route));
            }
        });
    }

    /**
     * Holds one handler per route: registering the same route again replaces its handler, and one
     * handler may serve many routes.
     */
    private final Map<String, OnWeltatixDataHandler> dataHandlers = new HashMap<String, OnWeltatixDataHandler>();

    public void on(String route, OnWeltatixDataHandler dataHandler) {
        if(hasDestroy) return;
        // Null or empty routes and null handlers are ignored without any error.
        if (!TextUtils.isEmpty(route) && dataHandler != null) {
            dataHandlers.put(route, dataHandler);
        }
    }

    public void removeOn(String route) {
        dataHandlers.remove(route);
    }

    public void on(String[] routes, OnWeltatixDataHandler dataHandler) {
        if(hasDestroy) return;
        // Each element goes through the single-route on, so the empty-route filter applies to each
        // one. A null or empty array does nothing.
        if (routes != null && routes.length >= 1 && dataHandler != null) {
            for (String route : routes) {
                on(route, dataHandler);
            }
        }
    }

    @Override
    public void onData(WeltatixPomeloMessage.Message data) {
        // Messages with no route, or with no handler registered for their route, are dropped. For
        // example, a message on route X reaches nobody unless on(X, ...) was called.
        if(data == null || hasDestroy) return;

        String route = data.getRoute();
        if (TextUtils.isEmpty(route)) {
            return;
        }

        OnWeltatixDataHandler dataHandler = dataHandlers.get(route);
        if (dataHandler != null) {
            dataHandler.onData(data);
        }
    }

}

/*
 * Defines the Pomelo socket contract that callers use: connect with entry params, subscribe to
 * routes with on, send routed requests, and close, recycle or mark the socket destroyed. Replies
 * come back as WeltatixResponse objects that pair a JSON body with a route. Connection changes go
 * to a ConnectWeltatixState, and WeltatixFactory picks the implementation from the provider's
 * protocol string.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cj.lib.app.interfaces.IBaseListener;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Sockets behind this interface are created through WeltatixFactory.
 */
public interface IWeltatixPomeloProtocol {
    void close();
    void recycle();
    void connect(JSONObject params);
    void on(String route, @NonNull final IBaseListener<WeltatixResponse> iBaseListener);
    void request(String route, JSONObject params, @NonNull final IBaseListener<WeltatixResponse> iBaseListener);
    void setHasDestroy(boolean value);
    /**
     * In WeltatixPomeloWSProtocol, route is the route the caller subscribed or requested on,
     * captured from the call's parameter rather than read from the message.
     */
    class WeltatixResponse {
        private JSONObject body;
        @Nullable
        private String route;

        public WeltatixResponse(JSONObject body, @Nullable String router) {
            this.body = body;
            route = router;
        }

        public JSONObject getBody() {
            return body;
        }

        @Nullable
        public String getRoute() {
            return route;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "body=" + body +
                    ", route='" + route + '\'' +
                    '}';
        }
    }

    /**
     * In WeltatixPomeloWSProtocol, startTime is the elapsedRealtime taken when connect began. A
     * listener can subtract it from the current elapsedRealtime to get the elapsed time, e.g.
     * 15200 - 15000 = 200 ms.
     */
    interface ConnectWeltatixState{
        void onConnect(@NonNull IWeltatixPomeloProtocol dinoSocket, JSONObject result, long startTime);
        void onDisconnect(@NonNull IWeltatixPomeloProtocol dinoSocket, JSONObject result, long startTime);
    }

    class WeltatixFactory{
        @Nullable
        public static IWeltatixPomeloProtocol create(@Nullable IWeltatixSocketDomainProvider providers){
            return create(providers,null);
        }
        /**
         * Returns null when providers is null or when building the WebSocket client throws
         * URISyntaxException, so callers must check the result. With a null state, the WebSocket
         * variant reports neither connect nor disconnect.
         */
        @Nullable
        public static IWeltatixPomeloProtocol create(@Nullable IWeltatixSocketDomainProvider providers, @Nullable ConnectWeltatixState iConnectDinoState){
            if(providers != null) {
                // Any protocol starting with "ws" (both ws and wss) selects the WebSocket client.
                // Everything else, including a null protocol, uses WeltatixPomeloIOProtocol.
                if ( providers.getProtocol() != null && providers.getProtocol().startsWith("ws")) {
                    try {
                        return new WeltatixPomeloWSProtocol(iConnectDinoState, providers);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    return new WeltatixPomeloIOProtocol(iConnectDinoState, providers);
                }
            }
            return null;
        }
    }
}

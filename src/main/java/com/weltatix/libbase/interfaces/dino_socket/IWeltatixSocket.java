/*
 * Declares a message socket contract: close, liveness and connection checks, a state listener,
 * sending named JSON messages and a server id. The int constants tag socket kinds from 1 to 8.
 */
package com.weltatix.libbase.interfaces.dino_socket;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public interface IWeltatixSocket {

    int WELTATIX_LIVE = 1;
    int WELTATIX_GUESS_EGG = 2;
    int WELTATIX_FRUIT = 3;
    int WELTATIX_STAR_WARS = 4;
    int WELTATIX_PUMPKIN = 5;
    int WELTATIX_GOPHER = 6;
    int WELTATIX_HIDE_AND_SEEK = 7;
    int WELTATIX_LINE_CHAT = 8;

    /**
     * With source retention, this annotation is absent from class files and at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface WeltatixType {
    }

    void close();

    boolean isAlive();

    boolean isConnected();

    void onStateListener(OnWeltatixSocketStateListener listener);

    boolean sendMsg(String msgName, JSONObject bodyJson);

    boolean checkSendMsg(String msgName, JSONObject bodyJson, boolean checkOnly);

    int serverId();

}

/*
 * Receives exceptions the client reports from parsing, handshake or socket.
 */
package com.weltatix.pomelo.websocket;

public interface OnWeltatixErrorHandler {
    void onError(Exception ex);
}

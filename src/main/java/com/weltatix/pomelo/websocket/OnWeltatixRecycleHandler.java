/*
 * Receives the close code, reason and whether the remote side closed.
 */
package com.weltatix.pomelo.websocket;

public interface OnWeltatixRecycleHandler {
    void onRecycle(int code, String msg, boolean byRemote);
}

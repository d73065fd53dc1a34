/*
 * Creates an IWeltatixSession bound to one socket, user type and user id.
 */
package com.weltatix.libbase.socket;

import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;

public interface ISocketSessionWeltatixProvider {
    IWeltatixSession create(IWeltatixSocket weltatixSocket, String userType, String userId);
}

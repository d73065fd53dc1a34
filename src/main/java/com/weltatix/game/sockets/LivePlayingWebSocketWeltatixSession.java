package com.weltatix.game.sockets;

import com.weltatix.libbase.interfaces.dino_socket.IWeltatixSocket;
import com.weltatix.libbase.socket.IWeltatixSession;
import com.weltatix.libbase.socket.ISocketSessionWeltatixProvider;
import com.weltatix.libbase.socket.WebSocketWeltatixSession;

/**
 * Session type created by SocketSessionDinoProvider; LivePlayingWeltatixModel casts mSession to this
 * class.
 */
public class LivePlayingWebSocketWeltatixSession extends WebSocketWeltatixSession {

    public LivePlayingWebSocketWeltatixSession(IWeltatixSocket iWeltatixSocket, String defaultHandler) {
        super(iWeltatixSocket, defaultHandler);
    }

    public static class SocketSessionDinoProvider implements ISocketSessionWeltatixProvider {
        public SocketSessionDinoProvider() {
        }

        /**
         * The trid argument is ignored; only the socket and defaultHandler reach the new session.
         */
        @Override
        public IWeltatixSession create(IWeltatixSocket iWeltatixSocket, String defaultHandler, String trid) {
            return new LivePlayingWebSocketWeltatixSession(iWeltatixSocket, defaultHandler);
        }
    }
}

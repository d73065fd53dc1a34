// Stand-in for Gottox socket.io-java-client: a socket.io 0.9 client (handshake, websocket transport, heartbeats, messages).
package io.socket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class SocketIO {
    private final String url;
    private final List<String> pending = new ArrayList<>();
    private IOCallback callback;
    private WebSocketClient ws;
    private volatile boolean connected;
    private volatile boolean closed;

    public SocketIO(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
    }

    /**
     * Handshakes and connects on a worker thread; failures go to callback.onError.
     */
    public void connect(IOCallback callback) {
        this.callback = callback;
        Thread t = new Thread(this::open, "socket.io-connect");
        t.setDaemon(true);
        t.start();
    }

    private void open() {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url + "socket.io/1/?t=" + System.currentTimeMillis()).openConnection();
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            String handshake;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"))) {
                handshake = in.readLine();
            } finally {
                http.disconnect();
            }
            String[] parts = handshake == null ? new String[0] : handshake.split(":");
            // The Gottox client can fall back to XHR polling, but this stub throws when the
            // handshake's transport list lacks websocket.
            if (parts.length < 4 || !parts[3].contains("websocket")) {
                throw new IllegalStateException("socket.io handshake refused: " + handshake);
            }
            String wsUrl = url.replaceFirst("^http", "ws") + "socket.io/1/websocket/" + parts[0];
            ws = new WebSocketClient(new URI(wsUrl)) {
                @Override
                public void onOpen(ServerHandshake serverHandshake) {
                }

                @Override
                public void onMessage(String frame) {
                    onFrame(frame);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    connected = false;
                    callback.onDisconnect();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            };
            if (closed) {
                return;
            }
            ws.connect();
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Frames are "type:id:endpoint:data"; 1 connect, 0 disconnect, 2 heartbeat, 3/4 message, 7 error.
     */
    private void onFrame(String frame) {
        String[] parts = frame.split(":", 4);
        String data = parts.length > 3 ? parts[3] : "";
        switch (parts[0]) {
            case "1":
                List<String> queued;
                synchronized (pending) {
                    connected = true;
                    queued = new ArrayList<>(pending);
                    pending.clear();
                }
                callback.onConnect();
                for (String message : queued) {
                    ws.send("3:::" + message);
                }
                break;
            case "2":
                ws.send("2::");
                break;
            case "3":
            // Type 4 (JSON) is passed to onMessage(String) as raw text; the Gottox client parses
            // it and calls its JSONObject overload instead.
            case "4":
                callback.onMessage(data);
                break;
            case "0":
                ws.close();
                break;
            case "7":
                callback.onError(new IllegalStateException("socket.io error: " + data));
                break;
            // Events (type 5) and acks land here and are dropped; the Gottox client hands events
            // to IOCallback.on.
            default:
                break;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends a message, or keeps it until the connection is up.
     */
    public void send(String message) {
        synchronized (pending) {
            if (!connected) {
                pending.add(message);
                return;
            }
        }
        ws.send("3:::" + message);
    }

    public void disconnect() {
        closed = true;
        WebSocketClient client = ws;
        if (client != null && connected) {
            client.send("0::");
        }
        if (client != null) {
            client.close();
        }
    }
}

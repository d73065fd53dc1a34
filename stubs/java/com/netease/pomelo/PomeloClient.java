// Stand-in for NetEase pomelo-androidclient's PomeloClient: pomelo requests, notifies and pushes over socket.io 0.9.
package com.netease.pomelo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.IOCallback;
import io.socket.SocketIO;

public class PomeloClient {
    private static final String EVENT_DISCONNECT = "disconnect";

    private final String url;
    private SocketIO socket;
    private int reqId;
    protected final Map<Integer, DataCallBack> cbs = new ConcurrentHashMap<>();
    private final Map<String, List<DataListener>> listeners = new ConcurrentHashMap<>();

    public PomeloClient(String host, int port) {
        this.url = "http://" + host + ":" + port + "/";
    }

    /**
     * Opens the socket; requests made before it is up are sent once it is.
     */
    public void init() {
        socket = new SocketIO(url);
        socket.connect(new IOCallback() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onMessage(String data) {
                if (data.startsWith("[")) {
                    try {
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            processMessage(array.get(i).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    processMessage(data);
                }
            }

            @Override
            public void onDisconnect() {
                emit(EVENT_DISCONNECT, new JSONObject());
            }

            @Override
            public void onError(Exception e) {
                JSONObject reason = new JSONObject();
                try {
                    reason.put("reason", String.valueOf(e.getMessage()));
                } catch (Exception ignored) {
                }
                emit(EVENT_DISCONNECT, reason);
            }
        });
    }

    /**
     * (route[, msg][, callback]): with a callback it is a request answered by id, else a notify (id 0).
     */
    public void request(Object... args) {
        if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            throw new IllegalArgumentException("the first request argument must be the route");
        }
        String route = (String) args[0];
        JSONObject msg = new JSONObject();
        DataCallBack cb = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i] instanceof JSONObject) {
                msg = (JSONObject) args[i];
            } else if (args[i] instanceof DataCallBack) {
                cb = (DataCallBack) args[i];
            }
        }
        // With no callback the message goes out with id 0, the id the real client's separate
        // notify(route, msg) method sends; this stub has no notify method.
        int id = 0;
        if (cb != null) {
            synchronized (this) {
                id = ++reqId;
            }
            cbs.put(id, cb);
        }
        socket.send(Protocol.encode(id, route, msg));
    }

    public void on(String route, DataListener listener) {
        List<DataListener> list = listeners.get(route);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(route, list);
        }
        list.add(listener);
    }

    public void disconnect() {
        cbs.clear();
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * One server message: {id, body} answers a request, {route, body} is a push.
     */
    protected void processMessage(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("id")) {
                DataCallBack cb = cbs.remove(json.getInt("id"));
                if (cb != null) {
                    cb.responseData(json.getJSONObject("body"));
                }
            } else {
                emit(json.getString("route"), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void emit(String route, JSONObject message) {
        List<DataListener> list = listeners.get(route);
        if (list == null) {
            return;
        }
        DataEvent event = new DataEvent(this, message);
        for (DataListener listener : list) {
            listener.receiveData(event);
        }
    }
}

// Stand-in backend: HTTPS API, plain-HTTP file host, the WebSocket and the game room's pomelo endpoint, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new com.google.gson.GsonBuilder().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final File dir;
    private HttpsServer https;
    private HttpServer http;
    private Ws ws;
    private Pomelo pomelo;
    final State state;
    final Map<Integer, WebSocket> online = new ConcurrentHashMap<>();
    /** Ends calls nobody answers (Api.missed). */
    final java.util.concurrent.ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-timer");
        t.setDaemon(true);
        return t;
    });
    /** How long a call may ring: the app's ring time-out (RingRingActivity, CallDialogFragment: 60 s). A test may shorten it. */
    public long ringMillis = 60 * 1000;
    private final Map<String, java.util.List<Map<String, String>>> received = new ConcurrentHashMap<>();

    /** dir holds seed.json and server.p12 (stubs/server). */
    public StubServer(File dir) throws IOException {
        this.dir = dir;
        state = new State(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8), this);
    }

    public StubServer() throws IOException {
        this(new File("stubs/server"));
    }

    @SuppressWarnings("unchecked")
    public StubServer start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        ws = new Ws();
        ws.setReuseAddr(true);
        ws.start();
        pomelo = new Pomelo(this);
        pomelo.setReuseAddr(true);
        pomelo.start();
        ws.ready.await();
        pomelo.ready.await();
        // the pages the app opens from its config and session, served under /page/
        Map<String, Object> config = state.obj("config");
        config.put("activity_intro_rank_url", getPageUrl("rank"));
        config.put("host_revenue_desc_url", getPageUrl("revenue"));
        ((Map<String, Object>) config.get("custom_service")).put("url", getPageUrl("service"));
        Map<String, Object> other = (Map<String, Object>) state.obj("session").get("other");
        other.put("service_agreement", getPageUrl("terms"));
        other.put("privacy_agreement", getPageUrl("privacy"));
        other.put("apply_host_url", getPageUrl("apply"));
        return this;
    }

    /** The titles of the plain pages under /page/. */
    private static final Map<String, String> PAGES = Map.of("rank", "Levels", "revenue", "Revenue description", "service", "Customer service",
            "terms", "Terms of service", "privacy", "Privacy policy", "apply", "Apply to be a host");

    public String getPageUrl(String name) {
        return "https://" + getServerUrl() + "/page/" + name;
    }

    public void stop() throws InterruptedException {
        https.stop(0);
        http.stop(0);
        ws.stop(500);
        pomelo.stop(500);
    }

    /** host:port of the API, the form AsyncHttpHelper.setReleaseServerUrl and TAG_SERVER_URL take. */
    public String getServerUrl() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    public int getWsPort() {
        return ws.getPort();
    }

    public int getPomeloPort() {
        return pomelo.getPort();
    }

    /** The params of every request to that API path the server has answered so far (its route's work done), oldest first. */
    public java.util.List<Map<String, String>> received(String path) {
        return received.getOrDefault(path, java.util.List.of());
    }

    /** True once that user has entered the game room over the pomelo endpoint. */
    public boolean inGameRoom(int uid) {
        return pomelo.users.containsValue(uid);
    }

    public String getWsUrl() {
        return "ws://127.0.0.1:" + ws.getPort();
    }

    /** Where uploaded files are served from (plain HTTP, so system-trust loaders can read them). */
    public String getFileDomain() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files";
    }

    public String getUploadUrl() {
        return "https://" + getServerUrl() + "/upload";
    }

    /** The payment host's side, for tests only: marks an order paid, credits its gold and sends pay_success. */
    public boolean completeOrder(String orderId) {
        synchronized (state) {
            for (Map<String, Object> o : state.orders) {
                Map<String, Object> u = state.user(State.i(o.get("uid")));
                if (orderId.equals(o.get("order_id")) && State.i(o.get("status")) == 0 && u != null) {
                    int gold = 0, type = 2;
                    for (Map<String, Object> p : state.list("recharge")) {
                        gold = String.valueOf(o.get("product")).equals(String.valueOf(p.get("id"))) ? State.i(p.get("gold")) : gold;
                    }
                    for (Map<String, Object> p : state.list("vip")) {
                        if (String.valueOf(o.get("product")).equals(String.valueOf(p.get("id")))) {
                            u.put("noble", State.i(p.get("type")));
                            u.put("vip", State.i(p.get("type")));
                            type = 1;
                        }
                    }
                    o.put("status", 1);
                    u.put("gift_count", State.i(u.get("gift_count")) + gold);
                    push(State.i(o.get("uid")), State.row("event", "pay_success", "msg", State.row("gift_count", String.valueOf(u.get("gift_count")), "type", type)));
                    return true;
                }
            }
            return false;
        }
    }

    /** The operator's side, for tests only: gives the user one more free video call (free_video_count, which the app reads). */
    public void grantFreeCall(int uid) {
        synchronized (state) {
            Map<String, Object> u = state.user(uid);
            u.put("free_video_count", State.i(u.get("free_video_count")) + 1);
        }
    }

    /** For tests: a copy of a user record as the server holds it. */
    public Map<String, Object> user(int uid) {
        synchronized (state) {
            return new java.util.LinkedHashMap<>(state.user(uid));
        }
    }

    /** For tests: a copy of one of State's row lists (orders, giftLog, goods, ledger, ...), by its field name. */
    @SuppressWarnings("unchecked")
    public java.util.List<Map<String, Object>> rows(String name) throws Exception {
        synchronized (state) {
            return new java.util.ArrayList<>((java.util.List<Map<String, Object>>) State.class.getDeclaredField(name).get(state));
        }
    }

    /** The last SMS code sent to that phone (what the user's phone would receive), or null. */
    public String smsCode(String phoneCountry, String phone) {
        return state.smsCodes.get(phoneCountry + phone);
    }

    /** Signs a seeded or registered user in (a new session) and returns the record the app saves, as login.php does. */
    public Map<String, Object> loginAs(int uid) {
        synchronized (state) {
            return new java.util.LinkedHashMap<>(state.login(state.user(uid)));
        }
    }

    /** For tests: a request another user's app makes (a host calling, hanging up), answered as the API does. */
    public Object requestAs(int uid, String path, Map<String, String> params) throws Exception {
        Map<String, String> p = new HashMap<>(params);
        String sid = state.sessions.entrySet().stream().filter(e -> e.getValue() == uid).map(Map.Entry::getKey).findFirst().orElse(null);
        p.put("session_id", sid != null ? sid : String.valueOf(loginAs(uid).get("session_id")));
        return Api.call(this, path, p, new HashMap<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), p, files);
            } else if (ct != null && ct.contains("json") && body.length > 0) {
                JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                o.entrySet().forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/files/")) {
                out = state.files.get(path.substring(7));
                type = "application/octet-stream";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if (path.startsWith("/page/")) {
                String title = PAGES.get(path.substring(6));
                type = "text/html; charset=utf-8";
                status = title == null ? 404 : 200;
                out = (title == null ? "" : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/upload")) {
                out = GSON.toJson(state.upload(p, files)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object r;
                try {
                    r = Api.call(this, path, p, files);
                } finally {
                    received.computeIfAbsent(path, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(p);
                }
                if (r == null) {
                    status = 404;
                    r = Map.of("code", 404, "desc", "no such path " + path);
                }
                // a route's web page (a String) goes out as HTML
                type = r instanceof String ? "text/html; charset=utf-8" : type;
                out = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(Map.of("code", 500, "desc", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseQuery(String q, Map<String, String> p) {
        if (q == null) {
            return;
        }
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, value);
                p.put(name + ".filename", fileName);
            } else if (name != null) {
                p.put(name, new String(value, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Sends an event frame to a connected user; false when that user has no socket. */
    public boolean push(int uid, Map<String, Object> frame) {
        WebSocket c = online.get(uid);
        if (c == null || !c.isOpen()) {
            return false;
        }
        try {
            c.send(GSON.toJson(frame));
        } catch (WebsocketNotConnectedException e) {
            return false; // closed since isOpen()
        }
        return true;
    }

    public boolean isOnline(int uid) {
        WebSocket c = online.get(uid);
        return c != null && c.isOpen();
    }

    private class Ws extends WebSocketServer {
        final java.util.concurrent.CountDownLatch ready = new java.util.concurrent.CountDownLatch(1);

        Ws() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            online.values().remove(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            String event = m.has("event") ? m.get("event").getAsString() : "";
            int uid = m.has("uid") ? m.get("uid").getAsInt() : 0;
            if ("login".equals(event)) {
                Map<String, Object> u = state.bySession(m.has("session_id") ? m.get("session_id").getAsString() : null);
                if (u != null && State.i(u.get("id")) == uid) {
                    online.put(uid, conn);
                    conn.send(GSON.toJson(Map.of("event", "ping")));
                } else {
                    conn.send(GSON.toJson(Map.of("event", "logout")));
                }
                return;
            }
            if (online.get(uid) != conn) {
                return;
            }
            JsonObject data = m.has("data") && m.get("data").isJsonObject() ? m.getAsJsonObject("data") : new JsonObject();
            switch (event) {
                case "send_message_status":
                    push(State.i(data.get("target_uid").getAsString()), Map.of("event", "send_message_status", "client_uid", uid));
                    break;
                case "send_user_status": {
                    int other = State.i(data.get("user_id").getAsString());
                    conn.send(GSON.toJson(Map.of("event", "send_user_status", "data", Map.of("user_id", other, "online", isOnline(other) ? 1 : 0))));
                    break;
                }
                case "set_message_status":
                    state.user(uid).put("message_status", m.get("status").getAsInt());
                    break;
                case "new_user_reject":
                    push(State.i(data.has("anchor_id") ? data.get("anchor_id").getAsString() : "0"), Map.of("event", "new_user_reject", "data", Map.of("uid", uid)));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
            ready.countDown();
        }
    }

    /** By hand: java -cp ... stubserver.StubServer [dir]; prints the addresses and serves until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(new File(args.length > 0 ? args[0] : "stubs/server")).start();
        System.out.println("server " + s.getServerUrl() + " ws " + s.getWsUrl() + " pomelo ws://127.0.0.1:" + s.getPomeloPort() + " files " + s.getFileDomain());
    }
}

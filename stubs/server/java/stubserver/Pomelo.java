// Stand-in backend: the game room's pomelo endpoint (binary pomelo packages over WebSocket) with its game routes.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import static stubserver.State.i;
import static stubserver.State.row;

class Pomelo extends WebSocketServer {
    static final int ROUND = 30;
    /** The chip amounts a player picks from; a winning bet pays twice its stake. */
    static final List<Integer> BETS = List.of(10, 50, 100, 500);
    /** The three areas a bet goes on, by position 1-3. */
    static final String[] AREAS = {"left_bet", "middle_bet", "right_bet"};
    final CountDownLatch ready = new CountDownLatch(1);
    private final StubServer s;
    final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();
    /** Per game (handler): open bets {uid, position, gold}, past draws and total winnings per user. */
    private final Map<String, List<int[]>> bets = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> draws = new ConcurrentHashMap<>();
    private final Map<String, Map<Integer, Integer>> wins = new ConcurrentHashMap<>();
    private final Map<String, Long> roundEnd = new ConcurrentHashMap<>();
    private final Random random = new Random();

    Pomelo(StubServer s) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.s = s;
    }

    static byte[] pkg(int type, byte[] body) {
        int n = body == null ? 0 : body.length;
        byte[] b = new byte[4 + n];
        b[0] = (byte) type;
        b[1] = (byte) (n >> 16);
        b[2] = (byte) (n >> 8);
        b[3] = (byte) n;
        if (n > 0) {
            System.arraycopy(body, 0, b, 4, n);
        }
        return b;
    }

    private static byte[] json(Object o) {
        return StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        byte[] buf = new byte[bytes.remaining()];
        bytes.get(buf);
        for (int off = 0; off + 4 <= buf.length; ) {
            int type = buf[off] & 0xff, len = ((buf[off + 1] & 0xff) << 16) | ((buf[off + 2] & 0xff) << 8) | (buf[off + 3] & 0xff);
            byte[] body = java.util.Arrays.copyOfRange(buf, off + 4, off + 4 + len);
            off += 4 + len;
            if (type == 1) {
                conn.send(pkg(1, json(row("code", 200, "sys", row("heartbeat", 30, "dict", row())))));
            } else if (type == 3) {
                conn.send(pkg(3, null));
            } else if (type == 4) {
                onRequest(conn, body);
            }
        }
    }

    private void onRequest(WebSocket conn, byte[] m) {
        int p = 1, id = 0, shift = 0, b;
        if ((m[0] & 0xff) >> 1 != 0) {
            return;
        }
        do {
            b = m[p++] & 0xff;
            id |= (b & 0x7f) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        int rl = m[p++] & 0xff;
        String route = new String(m, p, rl, StandardCharsets.UTF_8);
        p += rl;
        String text = new String(m, p, m.length - p, StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        Object reply;
        synchronized (s.state) {
            reply = answer(conn, route, body);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2 << 1);
        do {
            int x = id & 0x7f;
            id >>>= 7;
            out.write(id != 0 ? x | 0x80 : x);
        } while (id != 0);
        out.writeBytes(json(reply));
        conn.send(pkg(4, out.toByteArray()));
    }

    private static Map<String, Object> msg(int type, Object data) {
        return row("code", 200, "body", row("msgType", type, "data", data));
    }

    private Object answer(WebSocket conn, String route, JsonObject body) {
        if (route.endsWith("entryHandler.enter")) {
            Map<String, Object> u = s.state.bySession(body.has("sid") ? body.get("sid").getAsString() : null);
            if (u == null || i(u.get("id")) != i(body.has("uid") ? body.get("uid").getAsString() : "0")) {
                return row("code", 500, "error", "bad session");
            }
            users.put(conn, i(u.get("id")));
            return row("code", 200, "data", row("uid", u.get("id"), "rid", body.has("rid") ? body.get("rid").getAsString() : "", "gift_count", u.get("gift_count")));
        }
        Integer uid = users.get(conn);
        Map<String, Object> me = uid == null ? null : s.state.user(uid);
        if (me == null) {
            return row("code", 500, "error", "enter first");
        }
        String game = route.substring(0, route.lastIndexOf('.'));
        String what = route.substring(route.lastIndexOf('.') + 1);
        // msgTypes per game: init, bet, record, ranking
        int[] t = game.startsWith("pokerMax") ? new int[]{4, 5, 6, 8} : game.startsWith("poker.") ? new int[]{118, 119, 121, 120}
                : game.startsWith("gopher") ? new int[]{10, 11, 13, 13} : new int[]{106, 107, 113, 112};
        settle(game, t);
        String action = body.has("action") ? body.get("action").getAsString() : body.has("type") ? body.get("type").getAsString() : "init";
        int gold = body.has("gold") ? body.get("gold").getAsInt() : 0;
        switch (what) {
            case "refreshUserinfo":
                return msg(9, row("gift_count", me.get("gift_count")));
            case "pokerRanking":
            case "ranking": {
                List<Map<String, Object>> list = new ArrayList<>();
                wins.getOrDefault(game, Map.of()).entrySet().stream().sorted((a, c) -> c.getValue() - a.getValue()).forEach(e -> {
                    Map<String, Object> c = s.state.card(e.getKey(), uid);
                    c.put("gold", e.getValue());
                    list.add(c);
                });
                return msg(t[3], row("ranking_list", list, "user_ranking", row("uid", uid, "gold", wins.getOrDefault(game, Map.of()).getOrDefault(uid, 0)), "next_update", ROUND));
            }
            case "pokerLastLottery": {
                List<Map<String, Object>> d = draws.getOrDefault(game, List.of());
                return msg(t[2], row("last_lottery", d, "lottery_position", d.isEmpty() ? row() : d.get(d.size() - 1)));
            }
            default:
                break;
        }
        if (action.equals("init")) {
            long left = roundEnd.get(game) - State.now();
            return msg(t[0], row("contentType", 1, "betTime", left, "showResultTime", 5, "gold_now", me.get("gift_count"), "mConfig", row("round", ROUND, "bet_config", BETS, "left_odds", "2", "middle_odds", "2", "right_odds", "2"),
                    "mCurrentBet", total(game, 0), "mUserBet", total(game, uid), "mRecord", row("last_lottery", draws.getOrDefault(game, List.of()))));
        }
        int pos = body.has("bet_poker") ? body.get("bet_poker").getAsInt() : body.has("position") ? body.get("position").getAsInt() : 1;
        if (gold <= 0 || !s.state.pay(uid, 0, gold, 0, "game " + game)) {
            return msg(t[1], row("mStatus", 0, "mMsgContent", "not enough gold", "mGold", me.get("gift_count"), "gold_now", me.get("gift_count")));
        }
        bets.computeIfAbsent(game, k -> new ArrayList<>()).add(new int[]{uid, pos, gold});
        return msg(t[1], row("mStatus", 1, "mGold", me.get("gift_count"), "gold_now", me.get("gift_count"), "mBetPoker", pos, "mUserBet", total(game, uid),
                "mSender", row("uid", uid, "nickname", me.get("nickname"), "gift_count", me.get("gift_count"))));
    }

    private Map<String, Object> total(String game, int uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int[] b : bets.getOrDefault(game, List.of())) {
            if (uid == 0 || b[0] == uid) {
                m.merge(AREAS[Math.floorMod(b[1] - 1, 3)], b[2], (a, c) -> i(a) + i(c));
            }
        }
        return m;
    }

    /** Ends the round when its time is up: draws a winning position (1-3) and pays winners twice their bet. */
    private void settle(String game, int[] t) {
        long now = State.now();
        Long end = roundEnd.get(game);
        if (end != null && now < end) {
            return;
        }
        roundEnd.put(game, now + ROUND);
        if (end == null) {
            return;
        }
        int win = 1 + random.nextInt(3);
        draws.computeIfAbsent(game, k -> new ArrayList<>()).add(row("left", win == 1 ? 1 : 0, "middle", win == 2 ? 1 : 0, "right", win == 3 ? 1 : 0, "position", win));
        for (int[] b : bets.getOrDefault(game, List.of())) {
            if (b[1] == win) {
                Map<String, Object> u = s.state.user(b[0]);
                u.put("gift_count", i(u.get("gift_count")) + 2 * b[2]);
                wins.computeIfAbsent(game, k -> new LinkedHashMap<>()).merge(b[0], 2 * b[2], Integer::sum);
                users.forEach((c, id) -> {
                    if (id == b[0] && c.isOpen()) {
                        c.send(pkg(4, push("onSendUserInfo", msg(9, row("gift_count", u.get("gift_count"))))));
                    }
                });
            }
        }
        bets.remove(game);
    }

    private static byte[] push(String route, Object body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] r = route.getBytes(StandardCharsets.UTF_8);
        out.write(3 << 1);
        out.write(r.length);
        out.writeBytes(r);
        out.writeBytes(json(body));
        return out.toByteArray();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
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

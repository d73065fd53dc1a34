// Stand-in backend: the game room's pomelo endpoint (binary pomelo packages over WebSocket) with its game routes.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.State.i;
import static stubserver.State.row;

/**
 * Serves the pomelo wire protocol on a random local port and runs timed betting rounds for each
 * game route, answering requests and pushing results as JSON. Unlike a pomelo server, its
 * handshake reply ignores what the client sent, and it carries an empty route dictionary and no
 * protobuf definitions, so clients send full route strings and every body travels as JSON.
 */
class Pomelo extends WebSocketServer {
    /**
     * A round: BET seconds of betting; then CLOSE seconds before the result, the close the game view gives a round (its time's-up
     * countdown plays over the last 3 s, then "Show cards" stays up until the cards open); then its result shows for SHOW seconds.
     */
    static final int BET = 10, CLOSE = 3, SHOW = 5, ROUND = BET + CLOSE + SHOW;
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
    /** Per game: when its betting ends (ms), the drawn result while it shows, and the players in its room. */
    private final Map<String, Long> roundEnd = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> results = new ConcurrentHashMap<>();
    private final Map<String, Map<WebSocket, Integer>> rooms = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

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
            // Each package is served in whatever order it arrives, with no handshake required
            // first. A handshake ack (type 2) falls through and does nothing, whereas a pomelo
            // server only starts taking data and timing heartbeats for the socket once that ack
            // has come.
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
        // Only request messages (type 0) are answered. A notify (type 1), which a pomelo server
        // still passes to its handler without replying, is dropped here. The route-compression
        // flag in bit 0 is never read, so a route is always taken as a length-prefixed string,
        // where a pomelo server would look a compressed route up in the handshake dictionary.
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
        int[] t = types(game);
        roundEnd.putIfAbsent(game, System.currentTimeMillis() + BET * 1000L);
        rooms.computeIfAbsent(game, k -> new ConcurrentHashMap<>()).put(conn, uid);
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
            return msg(t[0], status(game, uid, results.containsKey(game) ? 4 : 1));
        }
        int pos = body.has("bet_poker") ? body.get("bet_poker").getAsInt() : body.has("position") ? body.get("position").getAsInt() : 1;
        boolean closed = results.containsKey(game) || System.currentTimeMillis() >= roundEnd.get(game);
        if (closed || gold <= 0 || !s.state.pay(uid, 0, gold, 0, "game " + game)) {
            return msg(t[1], row("mStatus", 0, "mMsgContent", closed ? "betting is closed" : "not enough gold", "mGold", me.get("gift_count"), "gold_now", me.get("gift_count")));
        }
        bets.computeIfAbsent(game, k -> new ArrayList<>()).add(new int[]{uid, pos, gold});
        rooms.get(game).forEach((c, id) -> {
            Map<String, Object> seen = status(game, id, 3);
            seen.put("mCurrentBet", row("uid", uid, "gold", gold, "bet_poker", pos));
            send(c, "onPokerMaxGameResponse", msg(t[0], seen));
        });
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

    /** msgTypes per game: status, bet, record, ranking, last three draws. */
    private static int[] types(String game) {
        return game.startsWith("pokerMax") ? new int[]{4, 5, 6, 8, 7} : game.startsWith("poker.") ? new int[]{118, 119, 121, 120, 122}
                : game.startsWith("gopher") ? new int[]{10, 11, 13, 13, 13} : new int[]{106, 107, 113, 112, 114};
    }

    /** The round as one player sees it: contentType 1 betting, 2 its result, 3 a bet placed, 4 the result showing on entry. */
    private Map<String, Object> status(String game, int uid, int contentType) {
        Map<String, Object> record = new LinkedHashMap<>(results.getOrDefault(game, row("id", draws.getOrDefault(game, List.of()).size() + 1)));
        record.putAll(total(game, 0));
        long left = roundEnd.get(game) + (results.containsKey(game) ? (CLOSE + SHOW) * 1000L : 0) - System.currentTimeMillis();
        return row("contentType", contentType, "betTime", Math.max(1, (left + 999) / 1000), "showResultTime", SHOW, "gold_now", s.state.user(uid).get("gift_count"),
                "mConfig", row("round", ROUND, "bet_config", BETS, "left_odds", "2", "middle_odds", "2", "right_odds", "2"), "mRecord", record, "mUserBet", total(game, uid));
    }

    /** The server's clock: settles each game's round once its betting and close are over, and starts its next round once the result has shown. */
    private void tick() {
        synchronized (s.state) {
            long now = System.currentTimeMillis();
            roundEnd.forEach((game, end) -> {
                if (now >= end + (CLOSE + SHOW) * 1000L) {
                    results.remove(game);
                    bets.remove(game);
                    roundEnd.put(game, now + BET * 1000L);
                    rooms.get(game).forEach((c, uid) -> send(c, "onPokerMaxGameResponse", msg(types(game)[0], status(game, uid, 1))));
                } else if (now >= end + CLOSE * 1000L && !results.containsKey(game)) {
                    settle(game);
                }
            });
        }
    }

    /** Settles the closed round: deals three hands, the best one wins and its bets pay twice their stake; the room gets the result. */
    private void settle(String game) {
        List<Map<String, Object>> deck = new ArrayList<>();
        for (String suit : new String[]{"D", "C", "H", "S"}) {
            for (int card = 1; card <= 13; card++) {
                deck.add(row("suit", suit, "card", card));
            }
        }
        Collections.shuffle(deck, random);
        List<Map<String, Object>> done = draws.computeIfAbsent(game, k -> new ArrayList<>());
        Map<String, Object> result = row("id", done.size() + 1, "end_time", State.now()), draw = row("id", done.size() + 1, "end_time", State.now());
        int win = 0;
        long best = -1;
        for (int k = 0; k < 3; k++) {
            List<Map<String, Object>> cards = new ArrayList<>(deck.subList(3 * k, 3 * k + 3));
            long[] hand = hand(cards);
            result.put(AREAS[k].replace("bet", "poker"), row("hands", hand[0], "poker", cards));
            draw.put(AREAS[k].replace("bet", "poker_hands"), hand[0]);
            if (hand[1] > best) {
                best = hand[1];
                win = k + 1;
            }
        }
        Map<Integer, Integer> won = new LinkedHashMap<>();
        for (int[] b : bets.getOrDefault(game, List.of())) {
            if (b[1] == win) {
                won.merge(b[0], 2 * b[2], Integer::sum);
            }
        }
        List<Map<String, Object>> rewards = new ArrayList<>();
        won.forEach((uid, gold) -> {
            Map<String, Object> u = s.state.user(uid);
            u.put("gift_count", i(u.get("gift_count")) + gold);
            wins.computeIfAbsent(game, k -> new LinkedHashMap<>()).merge(uid, gold, Integer::sum);
            rewards.add(row("uid", uid, "nickname", u.get("nickname"), "gold", gold));
        });
        result.putAll(row("reward_poker", win, "reward_poker_hands", draw.get(AREAS[win - 1].replace("bet", "poker_hands")), "reward_user", rewards));
        draw.putAll(row("reward_poker", win, "left", win == 1 ? 1 : 0, "middle", win == 2 ? 1 : 0, "right", win == 3 ? 1 : 0, "position", win));
        done.add(draw);
        results.put(game, result);
        int[] t = types(game);
        rooms.get(game).forEach((c, uid) -> {
            send(c, "onSendUserInfo", msg(9, row("gift_count", s.state.user(uid).get("gift_count"))));
            send(c, "onPokerMaxGameResponse", msg(t[0], status(game, uid, 2)));
            send(c, "onPokerMaxLastLottery", msg(t[2], row("last_lottery", done, "lottery_position", draw)));
            send(c, "onPokerMaxLastLotteryThree", msg(t[4], row("last_three_lottery", done.subList(Math.max(0, done.size() - 3), done.size()))));
        });
    }

    /** A three-card hand: its code (10 straight flush, 11 flush, 12 straight, 13 pair, 14 high card) and a strength to compare hands by. */
    private static long[] hand(List<Map<String, Object>> cards) {
        List<Integer> r = new ArrayList<>();
        for (Map<String, Object> c : cards) {
            r.add(i(c.get("card")) == 1 ? 14 : i(c.get("card")));
        }
        r.sort(Collections.reverseOrder());
        boolean flush = cards.stream().map(c -> c.get("suit")).distinct().count() == 1;
        boolean straight = r.get(0) - r.get(2) == 2 && r.get(0) - r.get(1) == 1 || r.equals(List.of(14, 3, 2));
        if (r.get(1).equals(r.get(2)) && !r.get(0).equals(r.get(1))) {
            r.add(r.remove(0));
        }
        int code = straight && flush ? 10 : flush ? 11 : straight ? 12 : r.get(0).equals(r.get(1)) ? 13 : 14;
        return new long[]{code, (15 - code) * 10000L + r.get(0) * 225 + r.get(1) * 15 + r.get(2)};
    }

    /** Pushes a message on a route the client listens to, while that player is connected. */
    private static void send(WebSocket c, String route, Object body) {
        try {
            c.send(pkg(4, push(route, body)));
        } catch (WebsocketNotConnectedException e) {
            // the player left: nothing to push to
        }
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
        rooms.values().forEach(room -> room.remove(conn));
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
        timer.scheduleAtFixedRate(this::tick, 200, 200, TimeUnit.MILLISECONDS);
        ready.countDown();
    }

    @Override
    public void stop(int timeout) throws InterruptedException {
        timer.shutdownNow();
        super.stop(timeout);
    }
}

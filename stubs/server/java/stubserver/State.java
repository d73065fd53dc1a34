// Stand-in backend: its in-memory state (users, sessions, social graph, money, content), seeded from seed.json.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class State {
    final StubServer server;
    final Map<String, Object> seed;
    final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    final List<int[]> follows = new ArrayList<>();
    final List<Map<String, Object>> visits = new ArrayList<>(), messages = new ArrayList<>(), calls = new ArrayList<>(),
            orders = new ArrayList<>(), topics = new ArrayList<>(), replies = new ArrayList<>(), reports = new ArrayList<>(),
            giftLog = new ArrayList<>(), photos = new ArrayList<>(), videos = new ArrayList<>(), goods = new ArrayList<>(),
            evaluations = new ArrayList<>(), ledger = new ArrayList<>(), mountAsks = new ArrayList<>();
    final Map<Integer, Map<String, Integer>> backpacks = new LinkedHashMap<>();
    final Map<Integer, List<String>> signs = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> blocks = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> rewardedTasks = new LinkedHashMap<>();
    final Map<Integer, Set<Integer>> likes = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    long timestamp;

    @SuppressWarnings("unchecked")
    State(String seedJson, StubServer server) {
        this.server = server;
        seed = StubServer.GSON.fromJson(seedJson, new TypeToken<Map<String, Object>>() {
        }.getType());
        for (Map<String, Object> u : list("users")) {
            Map<String, Object> user = new LinkedHashMap<>(u);
            user.put("id", i(u.get("id")));
            user.putIfAbsent("is_disturb", "0");
            users.put(i(u.get("id")), user);
            ids.set(Math.max(ids.get(), i(u.get("id"))));
            ((Map<String, Object>) u.getOrDefault("backpack", Map.of())).forEach((gid, num) -> backpacks.computeIfAbsent(i(u.get("id")), k -> new LinkedHashMap<>()).put(gid, i(num)));
        }
        obj("files").forEach((key, base64) -> files.put(key, java.util.Base64.getDecoder().decode((String) base64)));
        photos.addAll(list("photos"));
        videos.addAll(list("videos"));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        Object o = seed.get(key);
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> obj(String key) {
        return (Map<String, Object>) seed.get(key);
    }

    static int i(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return (int) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int next() {
        return ids.incrementAndGet();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Map<String, Object> user(int id) {
        return users.get(id);
    }

    Map<String, Object> bySession(String sid) {
        Integer id = sid == null ? null : sessions.get(sid);
        return id == null ? null : users.get(id);
    }

    Map<String, Object> find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : users.values()) {
            if (value.equals(String.valueOf(u.get(key)))) {
                return u;
            }
        }
        return null;
    }

    Map<String, Object> newUser(Map<String, String> p) {
        Map<String, Object> u = new LinkedHashMap<>();
        int id = next();
        u.put("id", id);
        u.put("username", "u" + id);
        u.put("password", Integer.toString((int) (Math.random() * 900000) + 100000));
        u.put("nickname", p.getOrDefault("nickname", "User" + id));
        u.put("sex", i(p.getOrDefault("sex", "1")));
        u.put("birthday", p.getOrDefault("birthday", ""));
        u.put("head_image", p.getOrDefault("head_img", ""));
        u.put("head_image_status", "1");
        u.put("phone", p.getOrDefault("phone", ""));
        u.put("country", p.getOrDefault("country", ""));
        u.put("country_id", p.getOrDefault("country", ""));
        u.put("new_phone_country", p.getOrDefault("phone_country", ""));
        u.put("is_binding", p.getOrDefault("phone", "").isEmpty() ? "0" : "1");
        u.put("signature", "");
        u.put("gift_count", 0);
        u.put("diamond", 0);
        u.put("vip", 0);
        u.put("noble", 0);
        u.put("level", 1);
        u.put("is_identity", -1);
        u.put("accept_video", 1);
        u.put("is_disturb", "0");
        u.put("video_price", 0);
        u.put("audio_price", 0);
        u.put("interest", new ArrayList<Integer>());
        u.put("ctime", now());
        users.put(id, u);
        return u;
    }

    /** Starts a new session for u: its id goes into the user record the app saves. */
    Map<String, Object> login(Map<String, Object> u) {
        // A second login ends the first: its socket is told to log out.
        server.push(i(u.get("id")), row("event", "logout"));
        sessions.values().remove(i(u.get("id")));
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, i(u.get("id")));
        u.put("session_id", sid);
        u.put("login_time", now());
        return u;
    }

    void logout(Map<String, Object> u) {
        sessions.values().remove(i(u.get("id")));
        u.put("session_id", "");
        server.online.remove(i(u.get("id")));
    }

    boolean follows(int a, int b) {
        for (int[] f : follows) {
            if (f[0] == a && f[1] == b) {
                return true;
            }
        }
        return false;
    }

    void follow(int a, int b, boolean on) {
        follows.removeIf(f -> f[0] == a && f[1] == b);
        if (on) {
            follows.add(new int[]{a, b, (int) now()});
        }
    }

    boolean blocked(int a, int b) {
        return blocks.getOrDefault(a, Set.of()).contains(b);
    }

    /** The card other lists show for user id as seen by viewer. */
    Map<String, Object> card(int id, int viewer) {
        Map<String, Object> u = users.get(id);
        Map<String, Object> c = new LinkedHashMap<>();
        if (u == null) {
            return c;
        }
        for (String k : new String[]{"id", "nickname", "head_image", "head_image_status", "sex", "age", "country", "city", "signature",
                "video_price", "audio_price", "level", "noble", "vip", "is_identity", "star_rank", "height", "weight", "video_url"}) {
            if (u.containsKey(k)) {
                c.put(k, u.get(k));
            }
        }
        c.put("uid", id);
        c.put("user_id", id);
        c.put("online", server.isOnline(id) ? "1" : "0");
        c.put("is_concern", follows(viewer, id) ? 1 : 0);
        c.put("photo_num", count(photos, id));
        c.put("video_num", count(videos, id));
        c.put("free_video_count", 0);
        return c;
    }

    int count(List<Map<String, Object>> rows, int uid) {
        int n = 0;
        for (Map<String, Object> r : rows) {
            if (i(r.get("uid")) == uid) {
                n++;
            }
        }
        return n;
    }

    /** Moves gold from one user (0: none) and credits diamonds to another (0: none); false if short. */
    boolean pay(int from, int to, int gold, int diamonds, String what) {
        Map<String, Object> a = users.get(from);
        if (a != null) {
            if (i(a.get("gift_count")) < gold) {
                return false;
            }
            a.put("gift_count", i(a.get("gift_count")) - gold);
            ledger.add(row("uid", from, "type", 2, "amount", gold, "desc", what, "ctime", now()));
        }
        Map<String, Object> b = users.get(to);
        if (b != null && diamonds > 0) {
            b.put("diamond", i(b.get("diamond")) + diamonds);
            ledger.add(row("uid", to, "type", 1, "amount", diamonds, "desc", what, "ctime", now()));
        }
        return true;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    /** The upload host: stores the file under its key when the token was issued by upload_token.php. */
    Map<String, Object> upload(Map<String, String> p, Map<String, byte[]> f) {
        if (!uploadTokens.contains(p.get("token")) || f.get("file") == null || p.get("key") == null) {
            return row("error", "bad token or no file");
        }
        files.put(p.get("key"), f.get("file"));
        return row("key", p.get("key"), "size", f.get("file").length);
    }
}

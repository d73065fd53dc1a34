// Stand-in backend: the /app and /api routes, each computed from the request and State.
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.State.i;
import static stubserver.State.now;
import static stubserver.State.row;

/**
 * Api maps request paths to handlers and runs them against the shared State. call() resolves the
 * path and builds an R for the request. When a route outside OPEN has no session it answers result
 * 2; otherwise it returns what the handler returns. Most handlers return the code/desc/data
 * envelope built by env(), a few return a bare map without result and msg, and the /pay/ and
 * lottery pages return HTML strings. Every route is registered in the static block below.
 */
final class Api {
    /**
     * A handler receives the parsed request and returns whatever is sent back; it may throw, and
     * call() passes the exception on.
     */
    interface H {
        Object run(R r) throws Exception;
    }

    /** One request: params, files, and the user its session_id names (null when none). */
    static final class R {
        final StubServer s;
        final State st;
        final Map<String, String> p;
        final Map<String, byte[]> f;
        /**
         * The user map that bySession gives for session_id, null when the request names no session
         * or an unknown one; handlers change the user by putting keys into it.
         */
        final Map<String, Object> me;
        /**
         * uid is 0 when me is null, so routes in OPEN that read uid compare against 0.
         */
        final int uid;

        R(StubServer s, Map<String, String> p, Map<String, byte[]> f) {
            this.s = s;
            this.st = s.state;
            this.p = p;
            this.f = f;
            me = st.bySession(p.get("session_id"));
            uid = me == null ? 0 : i(me.get("id"));
        }

        /**
         * Missing parameters read as the empty string, which is why handlers test isEmpty() or
         * equals() without null checks.
         */
        String q(String k) {
            return p.getOrDefault(k, "");
        }

        int n(String k) {
            return i(p.get(k));
        }

        /**
         * user_id wins whenever the key is present, even empty: ?user_id=&anchor_id=7 reads
         * user_id, while ?anchor_id=7 gives 7.
         */
        int target() {
            return n(p.containsKey("user_id") ? "user_id" : "anchor_id");
        }
    }

    /**
     * Filled by route() in the static initializer; several paths can share one handler, and
     * registering a path twice keeps the later handler.
     */
    static final Map<String, H> ROUTES = new HashMap<>();
    /** The host's share of what a call or gift costs: State.pay credits a diamond for each gold paid. */
    static final double DIVIDE_RATE = 1.0;
    /** The private videos (is_show 0) a non-VIP may watch free each day (DynamicLeftFragment counts them down). */
    static final int FREE_PRIVATE_VIDEOS = 1;
    /** Routes that answer without a session. */
    static final java.util.Set<String> OPEN = new HashSet<>(List.of("/app/push/verify.php", "/app/user/session.php", "/app/user/login.php",
            "/app/user/send_sms.php", "/app/user/timestamp.php", "/app/user/register.php", "/app/misc/config.php", "/app/user/country.php",
            "/app/misc/address_list.php", "/app/user/report_device.php", "/app/user/user_invite.php", "/app/advert/collect_activate.php",
            "/app/advert/collect_info.php", "/app/misc/evaluate.php", "/app/misc/language_type.php", "/app/misc/interest_config.php",
            "/app/misc/help.php", "/app/push/action_notify.php", "/app/user/logout.php", "/pay/", "/app/user/upload_token.php"));

    /**
     * Returns null when no route matches, leaving the caller to decide what an unknown path
     * answers.
     */
    static Object call(StubServer s, String path, Map<String, String> p, Map<String, byte[]> f) throws Exception {
        // Order pages carry their id in the path: "/pay/O42" becomes order_id "O42" (substring(5)
        // drops the five characters of "/pay/"), replacing any order_id parameter, and is then
        // routed as "/pay/".
        if (path.startsWith("/pay/")) {
            p.put("order_id", path.substring(5));
            path = "/pay/";
        }
        H h = ROUTES.get(path);
        if (h == null) {
            return null;
        }
        // Requests run one at a time under the state's monitor, so a handler's reads and writes
        // across many State collections see no other request in between; missed() takes the same
        // lock from the timer thread.
        synchronized (s.state) {
            R r = new R(s, p, f);
            // The check needs R, which resolves me from session_id; "/pay/" is in OPEN, so order
            // pages open without a session.
            if (r.me == null && !OPEN.contains(path)) {
                return env(2, "login expired", "");
            }
            return h.run(r);
        }
    }

    /**
     * extra holds key/value pairs read two at a time, so its length must be even and each key a
     * String. They go into data after result and msg and can replace them, which is how loggedIn
     * sends its own result through ok(). Example: env(3, "x", "", "num", 2) gives code 200, desc
     * "x" and data with result 3, msg "" and num 2.
     */
    static Map<String, Object> env(int result, String desc, Object msg, Object... extra) {
        Map<String, Object> data = row("result", result, "msg", msg);
        for (int k = 0; k < extra.length; k += 2) {
            data.put((String) extra[k], extra[k + 1]);
        }
        return row("code", 200, "desc", desc, "data", data);
    }

    /**
     * Result 1 with desc "success"; an extra "result" pair overrides the 1.
     */
    static Map<String, Object> ok(Object msg, Object... extra) {
        return env(1, "success", msg, extra);
    }

    /**
     * The reason goes into both desc and msg, with result 0.
     */
    static Map<String, Object> fail(String desc) {
        return env(0, desc, desc);
    }

    /**
     * Pages hold 20 rows and page is 1-based; a missing, zero or negative page reads as page 1.
     * Example: page=3 gives rows 40 to 59, and a page past the end gives an empty list. The outer
     * max keeps from at zero if the multiplication overflows to a negative number. The result is a
     * new list, so changes to it do not touch all.
     */
    static <T> List<T> page(R r, List<T> all) {
        int size = 20, from = Math.max(0, (Math.max(1, r.n("page")) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * A new list of the rows whose uid matches; the row maps themselves are not copied.
     */
    static List<Map<String, Object>> mine(List<Map<String, Object>> rows, int uid) {
        return rows.stream().filter(x -> i(x.get("uid")) == uid).collect(Collectors.toList());
    }

    /**
     * Linear scan returning the first row with that id, or null.
     */
    static Map<String, Object> byId(List<Map<String, Object>> rows, int id) {
        for (Map<String, Object> x : rows) {
            if (i(x.get("id")) == id) {
                return x;
            }
        }
        return null;
    }

    /**
     * Each of the 16 digest bytes, negative ones included, becomes two lowercase hex digits,
     * giving the 32-character form register.php compares against.
     */
    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    /** Users the viewer may browse: the other sex, not blocked, online ones first. */
    static List<Map<String, Object>> people(R r) {
        // Without a session the viewer is taken as sex 1, so sex 1 users are left out; users of
        // the viewer's own sex are always dropped. Cards come from State.card for this viewer, and
        // the stable sort moves cards whose online is "1" ahead while keeping the users' order
        // within each group.
        int sex = r.me == null ? 1 : i(r.me.get("sex"));
        return r.st.users.values().stream()
                .filter(u -> i(u.get("id")) != r.uid && i(u.get("sex")) != sex && !r.st.blocked(r.uid, i(u.get("id"))))
                .map(u -> r.st.card(i(u.get("id")), r.uid))
                .sorted(Comparator.comparing(c -> "1".equals(c.get("online")) ? 0 : 1))
                .collect(Collectors.toList());
    }

    /** A held mount as the screens read it: its animation, its owner's nickname, the seconds it has left. */
    static Map<String, Object> mount(R r, Map<String, Object> g) {
        // Copies g so the added display keys are not stored in the goods row. count_down is expire
        // minus now, floored at 0: a mount expiring in 3600 seconds shows 3600, an expired one 0.
        // The owner's user row must exist, since its nickname is read directly.
        Map<String, Object> m = new LinkedHashMap<>(g);
        m.putAll(row("dynamic_url", r.s.getFileDomain() + "/mount" + g.get("mall_id") + ".svga", "nickname", r.st.user(i(g.get("uid"))).get("nickname"),
                "count_down", Math.max(0, ((Number) g.get("expire")).longValue() - now())));
        m.put("preview_url", m.get("dynamic_url"));
        return m;
    }

    /** Today's lottery draws left: signing in today earns one. */
    static int lotteries(R r) {
        // Returns 1 only when the user signed in today and lottery_day is not today. The draw page
        // sets lottery_day to today, so a second draw on the same day sees 0. It reads r.me, so it
        // needs a session.
        String today = java.time.LocalDate.now().toString();
        return r.st.signs.getOrDefault(r.uid, List.of()).contains(today) && !today.equals(r.me.get("lottery_day")) ? 1 : 0;
    }

    /** Credits a sign-in or lottery prize: a gift goes to the backpack, gold to the balance. */
    static void reward(R r, Map<String, Object> rw) {
        // Backpack keys are the gift id as a string, the same form sendGift looks up through
        // r.q("gid"); merge adds to any count already held. Any other type adds num to gift_count.
        if (i(rw.get("type")) == 2) {
            r.st.backpacks.computeIfAbsent(r.uid, k -> new LinkedHashMap<>()).merge(String.valueOf(rw.get("gift_id")), i(rw.get("num")), Integer::sum);
        } else {
            r.me.put("gift_count", i(r.me.get("gift_count")) + i(rw.get("num")));
        }
    }

    /** What an order buys: its recharge or VIP product. */
    static Map<String, Object> product(R r, Map<String, Object> o) {
        // The VIP list is searched first, so an id present in both lists resolves to the VIP plan;
        // null when neither has it.
        Map<String, Object> vip = byId(r.st.list("vip"), i(o.get("product")));
        return vip != null ? vip : byId(r.st.list("recharge"), i(o.get("product")));
    }

    /** A VIP plan's price at this user's discount ratio (the offer pay_switch_vip.php shows). */
    static String discounted(R r, Map<String, Object> v) {
        // money times (100 - vip_discount) / 100, to two decimals: money "9.99" at a discount of
        // 10 gives 8.991, shown as "8.99".
        return String.format("%.2f", Double.parseDouble(String.valueOf(v.get("money"))) * (100 - i(r.me.get("vip_discount"))) / 100);
    }

    /** who's photos as the viewer sees them: a paid one (is_recommend 1) that the viewer unlocked through charge.php shows as free. */
    static List<Map<String, Object>> album(R r, int who) {
        // Works on copies of the photo rows, so clearing is_recommend for this viewer leaves the
        // stored photo paid. The "42 <id>" key is the sub_type and extend that charge.php stores
        // on unlock.
        return mine(r.st.photos, who).stream().map(x -> {
            Map<String, Object> y = new LinkedHashMap<>(x);
            y.put("is_recommend", ((List<?>) r.me.getOrDefault("unlocked", List.of())).contains("42 " + i(x.get("id"))) ? 0 : x.get("is_recommend"));
            return y;
        }).collect(Collectors.toList());
    }

    /** Who sent this user gifts since then, most gold first: their cards with that gold. */
    static List<Map<String, Object>> fans(R r, int who, long from) {
        // from is inclusive. Gold per sender is the sum of num times the gift's price: 2 gifts
        // priced 10 plus 1 priced 5 make 25. Senders are sorted by gold, largest first, and a
        // fresh card gets that sum as both gold and total.
        Map<Integer, Integer> sum = new LinkedHashMap<>();
        for (Map<String, Object> g : r.st.giftLog) {
            if (i(g.get("to")) == who && ((Number) g.get("ctime")).longValue() >= from) {
                sum.merge(i(g.get("uid")), i(g.get("num")) * i(byId(r.st.list("gifts"), i(g.get("gid"))).get("price")), Integer::sum);
            }
        }
        return sum.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> {
            Map<String, Object> c = r.st.card(e.getKey(), r.uid);
            c.put("gold", e.getValue());
            c.put("total", e.getValue());
            return c;
        }).collect(Collectors.toList());
    }

    /** today_private_video_count: the day's free private videos less the others' private videos this user has viewed today (video_visit.php). */
    static int freePrivateVideos(R r) {
        String today = java.time.LocalDate.now() + " ";
        // Entries in private_views are "date id", so the date prefix with its trailing space keeps
        // only today's, and distinct counts a video viewed twice once. With FREE_PRIVATE_VIDEOS 1,
        // one private view today gives 0, and more views never go below 0.
        return (int) Math.max(0, FREE_PRIVATE_VIDEOS - ((List<?>) r.me.getOrDefault("private_views", List.of())).stream().filter(x -> x.toString().startsWith(today)).distinct().count());
    }

    /** uploadVideo: 1 once the user has uploaded a video (CallUtils asks a host with none to publish one first). */
    static int uploadedVideo(R r) {
        return r.st.count(r.st.videos, r.uid) > 0 ? 1 : 0;
    }

    /** The keys a video row gives the app's VideoModel. */
    static Map<String, Object> videoModel(Map<String, Object> v) {
        return row("url", v.get("video_url"), "first_photo", v.get("thumb"), "click", v.get("hits"));
    }

    static Map<String, Object> session(R r) {
        // The session object is copied first and the config laid over it, so a key in both takes
        // the config's value.
        Map<String, Object> data = new LinkedHashMap<>(r.st.obj("session"));
        data.putAll(r.st.obj("config"));
        Map<String, Object> me = r.me;
        // Login result 0 means no session and no uid sent; 2 means a uid was sent but its session
        // is gone; 1 carries the session's user, copied so isNewUser (created less than 86400
        // seconds ago) is added to the reply only.
        if (me == null && r.n("uid") == 0) {
            data.put("login", row("result", 0, "msg", ""));
        } else if (me == null) {
            data.put("login", row("result", 2, "msg", ""));
        } else {
            Map<String, Object> u = new LinkedHashMap<>(me);
            u.put("isNewUser", now() - ((Number) me.getOrDefault("ctime", 0L)).longValue() < 86400 ? 1 : 0);
            data.put("login", row("result", 1, "msg", u));
            data.put("uploadVideo", uploadedVideo(r));
        }
        data.put("is_black", me != null && i(me.get("is_black")) == 1 ? 1 : 0);
        data.put("info_config", r.st.obj("config"));
        // the share photo is a file on the file host
        Map<String, Object> share = new LinkedHashMap<>((Map<String, Object>) data.get("share"));
        // data is a shallow copy, so its share is still the map inside what obj("session")
        // returned; copying share before prefixing keeps the file domain out of that map.
        share.put("share_photo", r.s.getFileDomain() + "/" + share.get("share_photo"));
        data.put("share", share);
        // The chat socket's port goes out as a string, while the game socket's settings are
        // serialized into a JSON string rather than nested as an object.
        data.put("base", row("socket_connection", row("host", "127.0.0.1", "port", String.valueOf(r.s.getWsPort()), "protocol", "ws"),
                "game_socket_connection", StubServer.GSON.toJson(row("protocol", "ws", "host", "127.0.0.1", "port", r.s.getPomeloPort(),
                        "route", "webconnector.entryHandler.enter")), "close_ws_time", 600));
        // Answers without env(), since data here is the session and config itself, not a
        // result/msg pair.
        return row("code", 200, "desc", "success", "data", data);
    }

    /** A login reply: 1 logged in, 7 host not yet verified, 5 phone to bind (where the config asks), 8 (guest and phone logins) no labels yet. */
    static Object loggedIn(R r, Map<String, Object> u) {
        // The user is logged in before the result is chosen, so replies 7, 5 and 8 also start a
        // session.
        r.st.login(u);
        // The tests run in order and the first match wins: an unverified sex 2 user who also has
        // no bound phone gets 7, not 5. Types "1" and "2" are the imei and phone-code logins of
        // login.php. The "result" extra replaces the 1 that ok() puts in.
        int res = i(u.get("sex")) == 2 && i(u.get("is_identity")) != 1 ? 7 : i(r.st.obj("config").get("bind_phone")) == 1 && !"1".equals(u.get("is_binding")) ? 5
                : u.get("labels") == null && (r.q("type").equals("1") || r.q("type").equals("2")) ? 8 : 1;
        return ok(u, "result", res);
    }

    /**
     * Stores a message from the session's user and pushes it to the recipient's socket. A
     * recipient who blocked the sender refuses it. The cost is 0 when free is set or the sender is
     * sex 2, otherwise config single_message_cost, passed to pay as both the amount taken and the
     * amount credited. A pay that returns false answers result 3. The message is stored even when
     * the push is not delivered; delivered and receive_num report the push.
     */
    static Object message(R r, int to, String content, int type, boolean free) {
        Map<String, Object> t = r.st.user(to);
        if (t == null) {
            return fail("no such user");
        }
        if (r.st.blocked(to, r.uid)) {
            return fail("blocked");
        }
        int cost = free || i(r.me.get("sex")) == 2 ? 0 : i(r.st.obj("config").get("single_message_cost"));
        if (!r.st.pay(r.uid, to, cost, cost, "message")) {
            return env(3, "not enough gold", "");
        }
        // One id from next() serves as both id and msg_id.
        int id = r.st.next();
        Map<String, Object> m = row("id", id, "msg_id", id, "uid", r.uid, "to", to, "content", content, "content_type", type,
                "audio_time", r.n("audio_time"), "ctime", now());
        r.st.messages.add(m);
        Map<String, Object> push = new LinkedHashMap<>(m);
        // The pushed copy carries the sender's card as the recipient sees it; the stored row has
        // no user_info.
        push.put("user_info", r.st.card(r.uid, to));
        boolean delivered = r.s.push(to, row("event", "user_conn", "type", "chat", "msg", push));
        return ok(row("msg_id", id, "delivered", delivered ? 1 : 0, "gift_count", r.me.get("gift_count")), "receive_num", delivered ? 1 : 0);
    }

    /**
     * num is at least 1. A backpack gift costs the sender nothing: the count drops and pay(0, ...)
     * credits the receiver price times num. Otherwise the sender pays price times num (price 10
     * and num 3 cost 30), and a refused pay answers result 3. Either way the gift is logged with
     * its call_id (0 outside a call), which bill(), fans() and the ranks read, and is pushed to
     * the receiver as a present event.
     */
    static Object sendGift(R r) {
        int to = r.target(), num = Math.max(1, r.n("num"));
        Map<String, Object> g = byId(r.st.list("gifts"), r.n("gid"));
        if (g == null || r.st.user(to) == null) {
            return fail("no such gift or user");
        }
        if ("1".equals(r.q("is_backpack"))) {
            Map<String, Integer> bp = r.st.backpacks.computeIfAbsent(r.uid, k -> new LinkedHashMap<>());
            int have = bp.getOrDefault(r.q("gid"), 0);
            if (have < num) {
                return fail("not in backpack");
            }
            // The count is kept at 0 rather than removed; backpack.php leaves out entries of 0.
            bp.put(r.q("gid"), have - num);
            r.st.pay(0, to, 0, i(g.get("price")) * num, "gift");
        } else if (!r.st.pay(r.uid, to, i(g.get("price")) * num, i(g.get("price")) * num, "gift")) {
            return env(3, "not enough gold", "");
        }
        Map<String, Object> log = row("id", r.st.next(), "uid", r.uid, "to", to, "gid", i(g.get("id")), "num", num, "call_id", r.n("call_id"), "ctime", now());
        r.st.giftLog.add(log);
        Map<String, Object> present = new LinkedHashMap<>(g);
        present.putAll(row("uid", r.uid, "num", num, "nickname", r.me.get("nickname"), "head_image", r.me.get("head_image"),
                "call_id", r.n("call_id"), "gid", i(g.get("id")), "unit_profit", i(g.get("price"))));
        r.s.push(to, row("event", "user_conn", "type", "present", "msg", present));
        return ok(row("gift_count", r.me.get("gift_count"), "num", num), "gift_count", r.me.get("gift_count"));
    }

    static Map<String, Object> call(R r, int to, int type, int mass) {
        Map<String, Object> t = r.st.user(to);
        if (t == null) {
            return fail("no such user");
        }
        // Ringing a sex 1 callee makes the callee pay; otherwise the caller pays. The price is the
        // other side's own audio (type 2) or video price: a caller ringing a sex 2 user pays at
        // her video_price, while a caller ringing a sex 1 user charges him the caller's own price.
        int payer = i(t.get("sex")) == 1 ? to : r.uid;
        int price = i((payer == to ? r.me : t).get(type == 2 ? "audio_price" : "video_price"));
        // Only one minute's price is checked here, and a payer with any free call left passes
        // regardless of gold; the actual charge is made at hang-up in callState.
        if (i(r.st.user(payer).get("free_video_count")) == 0 && i(r.st.user(payer).get("gift_count")) < price) {
            return env(3, "not enough gold", "");
        }
        int id = r.st.next();
        // status 0 is ringing; answer, hang-up and refuse move it to 1, 2 and 3, and missed()
        // moves a still-ringing call to 3.
        Map<String, Object> c = row("id", id, "call_id", id, "uid", r.uid, "to", to, "type", type, "status", 0, "price", price, "call_mass", mass, "ctime", now(), "payer", payer);
        r.st.calls.add(c);
        Map<String, Object> msg = r.st.card(r.uid, to);
        msg.putAll(row("id", String.valueOf(r.uid), "call_id", id, "type", type, "call_mass", mass, "noble", r.me.get("noble"), "channelKey", "call" + id));
        // the caller's mount in use rides in: the callee gets it as a mount event before the call, the caller in the answer
        Map<String, Object> ride = r.st.goods.stream().filter(g -> i(g.get("uid")) == r.uid && i(g.get("use")) == 1 && ((Number) g.get("expire")).longValue() > now())
                .findFirst().map(g -> mount(r, g)).orElse(null);
        if (ride != null) {
            r.s.push(to, row("event", "mount", "msg", ride));
        }
        r.s.push(to, row("event", "user_conn", "type", "call", "msg", msg));
        // After ringMillis the timer thread runs missed(), which does nothing unless the call is
        // still ringing.
        r.s.timer.schedule(() -> missed(r.s, c), r.s.ringMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The channel key "call<id>" is the same string pushed to the callee, so both sides get
        // one channel name.
        return ok(row("call_id", id, "channelKey", "call" + id, "price", price, "receive_num", 1, "gift_divide_rate", DIVIDE_RATE, "mount", ride), "call_id", id);
    }

    /**
     * Applies answer (1), hang-up (2) or refuse (3) to call_id, tells the other party, and returns
     * this side's view through bill(). other is the callee when the session's user placed the
     * call, and the caller otherwise.
     */
    static Object callState(R r, int status) {
        Map<String, Object> c = byId(r.st.calls, r.n("call_id"));
        if (c == null) {
            return fail("no such call");
        }
        int other = i(c.get("uid")) == r.uid ? i(c.get("to")) : i(c.get("uid"));
        // Answering records start, which billing below needs.
        if (status == 1) {
            c.put("start", now());
        }
        // Only a hang-up of an answered call is billed: hanging up a ringing call, or hanging up
        // again after status became 2, charges nothing.
        if (status == 2 && c.get("start") != null && i(c.get("status")) == 1) {
            // Minutes round up with a minimum of 1: 61 seconds give (61 + 59) / 60 = 2 and 0
            // seconds give 1. The cost is minutes times the call's price.
            long minutes = Math.max(1, (now() - ((Number) c.get("start")).longValue() + 59) / 60);
            int cost = (int) minutes * i(c.get("price"));
            int payer = i(c.get("payer")), host = payer == i(c.get("uid")) ? i(c.get("to")) : i(c.get("uid"));
            // a user with a free call left (free_video_count, which the app's free match and call screens read) pays nothing; the host's income from it is marked free
            Map<String, Object> u = r.st.user(payer);
            boolean free = i(u.get("free_video_count")) > 0;
            // The host is credited the full cost, while the payer gives up at most his balance: a
            // cost of 90 against a balance of 50 takes 50 and credits 90. With a free call the
            // payer gives nothing.
            r.st.pay(free ? 0 : payer, host, free ? 0 : Math.min(cost, i(u.get("gift_count"))), cost, "call");
            if (free) {
                u.put("free_video_count", i(u.get("free_video_count")) - 1);
                // The newest ledger row gets free 1; income_expense.php shows only such rows when
                // income_type is not 0.
                r.st.ledger.get(r.st.ledger.size() - 1).put("free", 1);
            }
            c.put("duration", now() - ((Number) c.get("start")).longValue());
            c.putAll(row("cost", cost, "total_time", i(c.get("duration")), "amount", cost));
        }
        // The status is written after billing, since the billing test above reads the old status.
        c.put("status", status);
        // Answering sends "answer", hanging up "hang_up" and any other status "refuse".
        r.s.push(other, row("event", "user_conn", "type", status == 1 ? "answer" : status == 2 ? "hang_up" : "refuse", "msg", row("call_id", i(c.get("id")), "uid", r.uid)));
        Map<String, Object> msg = bill(r, c);
        return ok(msg, "screenshot_interval", 60, "call_id", i(c.get("id")));
    }

    /** A call still ringing when the callee's ring screen gives up ends unanswered: the callee's ring screen and the caller's waiting screen are told. */
    static void missed(StubServer s, Map<String, Object> c) {
        // Runs on the timer thread, so it takes the same lock as call().
        synchronized (s.state) {
            // Answered, refused or hung-up calls have left status 0, so the timer then changes
            // nothing.
            if (i(c.get("status")) == 0) {
                c.put("status", 3);
                s.push(i(c.get("to")), row("event", "user_conn", "type", "hang_up", "msg", row("call_id", i(c.get("id")), "uid", i(c.get("uid")))));
                s.push(i(c.get("uid")), row("event", "user_conn", "type", "refuse", "msg", row("call_id", i(c.get("id")), "uid", i(c.get("to")))));
            }
        }
    }

    /** A call as one side sees it: its own balance (gold, or a host's diamonds) and the gifts sent in it. */
    static Map<String, Object> bill(R r, Map<String, Object> c) {
        // A copy of the call row, so the balance and gift total are added for this reply only.
        // gift_amount sums price times num over gift log rows carrying this call's id: 3 gifts
        // priced 10 and 1 priced 50 make 80. account is diamond for a sex 2 user and gift_count
        // otherwise.
        Map<String, Object> b = new LinkedHashMap<>(c);
        int gifts = 0;
        for (Map<String, Object> g : r.st.giftLog) {
            Map<String, Object> gift = i(g.get("call_id")) == i(c.get("id")) ? byId(r.st.list("gifts"), i(g.get("gid"))) : null;
            gifts += gift == null ? 0 : i(gift.get("price")) * i(g.get("num"));
        }
        b.putAll(row("account", r.me.get(i(r.me.get("sex")) == 2 ? "diamond" : "gift_count"), "gift_amount", gifts, "gift_divide_rate", DIVIDE_RATE));
        return b;
    }

    /**
     * Serves both photos and videos: insert, update, delete or list. && binds tighter than ||, so
     * a row is written for action insert, action update, or a non-empty url with no action.
     */
    static Object photos(R r, List<Map<String, Object>> rows, String urlKey) {
        String a = r.q("action");
        if (a.equals("insert") || a.equals("update") || !r.q(urlKey).isEmpty() && a.isEmpty()) {
            // An update whose id is not found inserts a new row instead.
            Map<String, Object> x = a.equals("update") ? byId(rows, r.n("id")) : null;
            if (x == null) {
                x = row("id", r.st.next(), "uid", r.uid, "name", "", "status", 1, "hits", 0, "visible", 1, "is_show", 1, "ctime", now());
                rows.add(x);
            }
            // The one url is written as path, thumb and video_url, so the same row shape serves
            // photo and video screens.
            x.put("path", r.q(urlKey));
            x.put("thumb", r.q(urlKey));
            x.put("video_url", r.q(urlKey));
            x.put("duration", r.n("duration"));
            return ok(x, "id", x.get("id"));
        }
        if (a.equals("delete")) {
            // id and ids are joined into one list: id=5&ids=6,7 gives 5, 6 and 7, and a missing id
            // leaves an empty entry that matches no row. Only the session user's own rows are
            // removed.
            HashSet<String> del = new HashSet<>(List.of((r.q("id") + "," + r.q("ids")).split(",")));
            rows.removeIf(x -> i(x.get("uid")) == r.uid && del.contains(String.valueOf(x.get("id"))));
            return ok("");
        }
        // Listing shows user_id's rows, or the session user's when user_id is 0 or absent; total
        // counts all of them, not just the page.
        int who = r.n("user_id") != 0 ? r.n("user_id") : r.uid;
        return ok(page(r, mine(rows, who)), "limit_count", 9, "total", mine(rows, who).size());
    }

    /** The msg another route would answer for the same request. */
    static Object msgOf(String path, R r) throws Exception {
        // Runs another handler with the same R inside the lock this request already holds, then
        // takes data.msg from its reply; it fits only routes that answer with an envelope map.
        return ((Map<?, ?>) ((Map<?, ?>) ROUTES.get(path).run(r)).get("data")).get("msg");
    }

    static Object topicList(R r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            // Each topic is copied and overlaid with its author's card, whose keys win, so id is
            // put back from the topic afterwards.
            Map<String, Object> x = new LinkedHashMap<>(t);
            x.putAll(r.st.card(i(t.get("uid")), r.uid));
            x.put("id", t.get("id"));
            x.put("reply_count", r.st.replies.stream().filter(y -> i(y.get("topic_id")) == i(t.get("id"))).count());
            // likes keeps one set of ids per user, filled by topic_dian_zan.php.
            x.put("is_click", r.st.likes.getOrDefault(r.uid, new HashSet<>()).contains(i(t.get("id"))) ? 1 : 0);
            out.add(x);
        }
        return ok(page(r, out));
    }

    /** A reply row with the name of the user it answers and its topic's title, content and photos. */
    static Map<String, Object> reply(R r, Map<String, Object> x) {
        // reply_uid 0 gives an empty reply_nickname; a missing topic gives an empty title, content
        // and photo.
        Map<String, Object> y = new LinkedHashMap<>(x), t = byId(r.st.topics, i(x.get("topic_id")));
        y.putAll(row("reply_nickname", i(x.get("reply_uid")) == 0 ? "" : r.st.user(i(x.get("reply_uid"))).get("nickname"), "title", t == null ? "" : t.get("title"),
                "topic_content", t == null ? "" : t.get("content"), "photo", t == null ? List.of() : t.get("photo")));
        return y;
    }

    /**
     * Only keys present in the request are written, as the strings sent; the whole user is
     * returned.
     */
    static Object setUser(R r, String... keys) {
        for (String k : keys) {
            if (r.p.containsKey(k)) {
                r.me.put(k, r.p.get(k));
            }
        }
        return ok(r.me);
    }

    /**
     * A path registered again replaces its earlier handler.
     */
    static void route(H h, String... paths) {
        for (String p : paths) {
            ROUTES.put(p, h);
        }
    }

    static {
        // start and account
        route(r -> ok("", "verify", i(r.st.obj("config").get("verify"))), "/app/push/verify.php");
        route(Api::session, "/app/user/session.php");
        // The config goes out as data itself, not inside result/msg.
        route(r -> row("code", 200, "desc", "success", "data", r.st.obj("config")), "/app/misc/config.php");
        // The timestamp is kept in State. register.php refuses while it is 0, so a client must
        // call timestamp.php at least once before registering.
        route(r -> ok("", "timestamp", r.st.timestamp = now()), "/app/user/timestamp.php");
        route(r -> {
            // Phone numbers shorter than four characters are refused before a code is made.
            if (r.q("phone").length() < 4) {
                return fail("bad phone number");
            }
            // Six digits with leading zeros: 4217 becomes "004217". The key is country code plus
            // phone, so a second request replaces the earlier code; the code is printed to
            // standard output.
            String code = String.format("%06d", new Random().nextInt(1000000));
            r.st.smsCodes.put(r.q("phone_country") + r.q("phone"), code);
            System.out.println("[stub-server] sms code for " + r.q("phone_country") + r.q("phone") + ": " + code);
            return ok("", "phone", r.q("phone"));
        }, "/app/user/send_sms.php");
        route(r -> {
            String type = r.q("type");
            Map<String, Object> u;
            // A password login is tried first, whatever the type, matching uid and password.
            if (!r.q("password").isEmpty()) {
                u = r.st.user(r.n("uid"));
                return u != null && r.q("password").equals(String.valueOf(u.get("password"))) ? loggedIn(r, u) : fail("wrong id or password");
            }
            if (type.equals("2")) {
                String key = null;
                // Any stored key ending in the phone with the same code matches. A code is removed
                // once used, so it works only once.
                for (String k : r.st.smsCodes.keySet()) {
                    if (k.endsWith(r.q("phone")) && r.st.smsCodes.get(k).equals(r.q("phone_code"))) {
                        key = k;
                    }
                }
                if (key == null) {
                    return fail("wrong code");
                }
                r.st.smsCodes.remove(key);
                // No user with that phone leads to result 6 below.
                u = r.st.find("phone", r.q("phone"));
            } else if (type.equals("1")) {
                u = r.st.find("imei", r.q("imei"));
            } else {
                if (r.q("token").isEmpty()) {
                    return fail("no token");
                }
                // Types other than 1 and 2 look the token up under "openid_<type>", the key that
                // register.php and phone_verify.php store it under.
                u = r.st.find("openid_" + type, r.q("token"));
            }
            // Result 6 tells the app that no account matched, so it registers next.
            return u == null ? env(6, "please complete your profile", "") : loggedIn(r, u);
        }, "/app/user/login.php");
        route(r -> {
            // The signature is the MD5 of packageName followed by timestamp, and the timestamp
            // must lie within 600 seconds of now: with now at 1000, 1500 passes and 1700 fails.
            if (!r.q("signature").equals(md5(r.q("packageName") + r.q("timestamp"))) || r.st.timestamp == 0
                    || Math.abs(now() - i(r.q("timestamp"))) > 600) {
                return fail("bad signature");
            }
            // newUser gets all request parameters; inviter is what invite_list.php counts.
            Map<String, Object> u = r.st.newUser(r.p);
            u.put("imei", r.q("imei"));
            if (!r.q("token").isEmpty()) {
                u.put("openid_" + r.q("type"), r.q("token"));
            }
            u.put("inviter", r.n("inviteUid"));
            return ok(r.st.login(u));
        }, "/app/user/register.php");
        route(r -> {
            // logout.php is in OPEN, so a request without a session just gets success.
            if (r.me != null) {
                r.st.logout(r.me);
            }
            return ok("");
        }, "/app/user/logout.php");
        route(r -> {
            // With a token the account is tied to that third-party id: type 4 also fills
            // facebookId, 5 googleId, and any other type twitter.
            if (!r.q("token").isEmpty()) {
                r.me.put("openid_" + r.q("type"), r.q("token"));
                r.me.put(r.n("type") == 4 ? "facebookId" : r.n("type") == 5 ? "googleId" : "twitter", r.q("token"));
                return ok(r.me);
            }
            String key = null;
            for (String k : r.st.smsCodes.keySet()) {
                // The phone binding reads authcode where login reads phone_code; the last matching
                // key wins.
                key = k.endsWith(r.q("phone")) && r.st.smsCodes.get(k).equals(r.q("authcode")) ? k : key;
            }
            if (key == null) {
                return fail("wrong code");
            }
            r.st.smsCodes.remove(key);
            r.me.put("phone", r.q("phone"));
            // The country code is the key less the phone at its end: key "4412345" with phone
            // "12345" gives "44".
            r.me.put("phone_country", key.substring(0, key.length() - r.q("phone").length()));
            r.me.putAll(row("new_phone_country", r.me.get("phone_country"), "country_id", r.q("country"), "is_binding", "1"));
            return ok(r.me);
        }, "/app/user/phone_verify.php");
        route(r -> {
            // A random 64-bit value in hex, added to uploadTokens for the upload endpoint to
            // accept.
            String t = Long.toHexString(new Random().nextLong());
            r.st.uploadTokens.add(t);
            return ok("", "token", t, "upload_url", r.s.getUploadUrl(), "domain", r.s.getFileDomain());
        }, "/app/user/upload_token.php");
        route(r -> {
            // The new head image is used at once with status "1"; nothing here holds it for
            // review.
            r.me.put("head_image_new", r.q("image_url"));
            r.me.put("head_image", r.q("image_url"));
            r.me.put("head_image_status", "1");
            return ok(r.me);
        }, "/app/user/upload.php");
        route(r -> ok(r.me, "head_image_status", r.me.get("head_image_status"), "head_image_new", r.me.getOrDefault("head_image_new", r.me.get("head_image"))),
                "/app/user/head_image.php");
        route(r -> {
            // A copy of config carries uploadVideo, so the stored config is left alone.
            Map<String, Object> config = new LinkedHashMap<>(r.st.obj("config"));
            config.put("uploadVideo", uploadedVideo(r));
            return ok(r.me, "gift_count", r.me.get("gift_count"), "task", row("is_sign_today", r.st.signs.getOrDefault(r.uid, List.of()).contains(java.time.LocalDate.now().toString()) ? 1 : 0,
                    "user_lottery_count", lotteries(r)), "config", config, "uploadVideo", config.get("uploadVideo"));
        }, "/app/user/my_info.php");
        route(r -> {
            if (r.p.containsKey("interest")) {
                List<Integer> ids = new ArrayList<>();
                // "[1, 2,3]" loses its brackets and spaces and becomes [1, 2, 3]; "[]" leaves one
                // empty piece, which is skipped, giving an empty list.
                for (String x : r.q("interest").replaceAll("[\\[\\] ]", "").split(",")) {
                    if (!x.isEmpty()) {
                        ids.add(i(x));
                    }
                }
                r.me.put("interest", ids);
            }
            return setUser(r, "nickname", "signature", "height", "weight", "income", "marry", "education", "job", "birthday", "province", "city",
                    "bust", "weixin", "qq", "whatsApp", "twitter", "facebook", "age", "sex", "constellation");
        }, "/app/user/edit_info.php");
        route(r -> {
            // Any action but edit reads the saved wishes, or a default whose range fields are "|"
            // and level fields "0".
            if (!r.q("action").equals("edit")) {
                return ok(r.me.getOrDefault("about_friend", row("want_age", "|", "want_place", "|", "want_height", "|", "want_education", "0", "want_income", "0")));
            }
            Map<String, Object> w = row("want_age", r.q("want_age"), "want_place", r.q("want_place"), "want_height", r.q("want_height"), "want_education", r.q("want_education"), "want_income", r.q("want_income"));
            r.me.put("about_friend", w);
            return ok(w, "want_age", w.get("want_age"));
        }, "/app/user/about_friend.php");
        route(r -> {
            // type is stored as sent, a string.
            r.me.put("is_disturb", r.q("type"));
            return ok(r.q("type"));
        }, "/app/user/disturb.php");
        route(r -> ok(r.st.list("labels")), "/app/misc/evaluate.php");
        route(r -> row("code", 200, "desc", "success", "data", r.st.list("interests")), "/app/misc/interest_config.php");
        route(r -> ok(r.st.list("countries").stream().map(k -> {
            Map<String, Object> x = new LinkedHashMap<>(k);
            // Copies get the file domain prefixed to photo_url, so the stored countries keep the
            // bare path.
            x.put("photo_url", r.s.getFileDomain() + "/" + k.get("photo_url"));
            return x;
        }).collect(Collectors.toList())), "/app/user/country.php");
        // An empty city returns every country; otherwise only names containing the city text.
        route(r -> ok(r.st.list("countries").stream().filter(c -> r.q("city").isEmpty() || String.valueOf(c.get("name")).contains(r.q("city"))).collect(Collectors.toList())),
                "/app/misc/address_list.php");
        route(r -> ok(r.st.list("languages"), "config", r.st.obj("config"), "uploadVideo", 1), "/app/misc/language_type.php");
        route(r -> ok(r.st.list("help")), "/app/misc/help.php");
        route(r -> ok(r.st.list("report_types").stream().map(t -> row("id", t.get("id"), "content", t.get("name"))).collect(Collectors.toList())), "/app/report/tipoff_type.php");
        // reports and blocks
        route(r -> {
            // One handler records every kind of report, feedback and notice: the parameters less
            // session_id, plus the reporter and time. black=1 also blocks target() for the
            // reporter. id is the number of reports stored so far, counting this one.
            Map<String, Object> rep = new LinkedHashMap<>(r.p);
            rep.remove("session_id");
            rep.put("reporter", r.uid);
            rep.put("ctime", now());
            r.st.reports.add(rep);
            if ("1".equals(r.q("black"))) {
                r.st.blocks.computeIfAbsent(r.uid, k -> new HashSet<>()).add(r.target());
            }
            return ok("", "id", r.st.reports.size());
        }, "/app/report/tipoff.php", "/app/report/tipoff2.php", "/app/report/complain.php", "/app/topic/report.php", "/app/misc/feedback.php",
                "/app/user/report_device.php", "/app/user/user_invite.php", "/app/push/action_notify.php", "/app/paycall/notify_call.php");
        // users, follows, visitors
        route(r -> {
            // 1 popular (most followed first), 2 same country, 3 verified hosts (newest first), 4 followed; language_type 0 is any
            int type = r.n("type"), lang = r.n("language_type");
            // Filters people() by list type: 4 keeps followed users, 3 verified hosts and 2 the
            // viewer's country.
            List<Map<String, Object>> out = people(r).stream().filter(c -> (type != 4 || i(c.get("is_concern")) == 1) && (type != 3 || i(c.get("is_identity")) == 1)
                    && (type != 2 || String.valueOf(c.get("country")).equals(String.valueOf(r.me.get("country")))) && (lang == 0 || i(r.st.user(i(c.get("id"))).get("language")) == lang))
                    .collect(Collectors.toList());
            // Online users stay first. Then type 1 orders by follower count, descending (follow
            // entries whose second value is this user), and type 3 by ctime, newest first; other
            // types add key 0, leaving people()'s order.
            out.sort(Comparator.comparing((Map<String, Object> c) -> "1".equals(c.get("online")) ? 0 : 1).thenComparing(c -> type == 1 ? -r.st.follows.stream().filter(f -> f[1] == i(c.get("id"))).count()
                    : type == 3 ? -((Number) r.st.user(i(c.get("id"))).getOrDefault("ctime", 0)).longValue() : 0L));
            return ok(page(r, out));
        }, "/app/index/user_list.php");
        route(r -> {
            List<Map<String, Object>> all = people(r);
            // count is at least 1, so count=0 still gives one user; the list goes out both as msg
            // and as data.data.
            List<Map<String, Object>> some = new ArrayList<>(all.subList(0, Math.min(all.size(), Math.max(1, r.n("count")))));
            return ok(some, "data", some);
        }, "/app/user/match_user_list.php");
        route(r -> {
            // Matches the whole nickname ignoring case, or the id exactly; no match answers code
            // 500 with no data.
            Map<String, Object> c = people(r).stream().filter(x -> String.valueOf(x.get("nickname")).equalsIgnoreCase(r.q("keyword"))
                    || String.valueOf(x.get("id")).equals(r.q("keyword"))).findFirst().orElse(null);
            if (c == null) {
                return row("code", 500, "desc", "no such user");
            }
            c.putIfAbsent("height", "");
            return ok(c);
        }, "/app/index/user_search.php");
        route(r -> {
            // count 0 means 6, and a negative count becomes 1.
            List<Map<String, Object>> on = people(r).stream().filter(c -> i(c.get("is_identity")) == 1).limit(Math.max(1, r.n("count") == 0 ? 6 : r.n("count"))).collect(Collectors.toList());
            return ok(on, "list", on, "total", on.size());
        }, "/app/index/recommend_anchor.php");
        route(r -> {
            List<Map<String, Object>> on = people(r).stream().filter(c -> i(c.get("is_identity")) == 1).collect(Collectors.toList());
            // list is the first verified host, or null when there is none.
            return ok("", "list", on.isEmpty() ? null : on.get(0), "total", on.size());
        }, "/app/paycall/free.php");
        route(r -> {
            Map<String, Object> t = r.st.user(r.target());
            if (t == null) {
                return fail("no such user");
            }
            // Viewing yourself records no visit. Otherwise the old row for this pair is removed
            // and a new one appended, keeping one row per pair with the latest time at the end.
            if (r.target() != r.uid) {
                r.st.visits.removeIf(v -> i(v.get("uid")) == r.uid && i(v.get("to")) == r.target());
                r.st.visits.add(row("uid", r.uid, "to", r.target(), "visit_time", now()));
            }
            Map<String, Object> c = r.st.card(r.target(), r.uid);
            c.put("is_supreme", 0);
            c.put("status", r.s.isOnline(r.target()) ? 1 : 0);
            List<Object> gifts = new ArrayList<>();
            ((List<Map<String, Object>>) msgOf("/app/index/user_gift_list.php", r)).forEach(g -> gifts.add(g.get("img")));
            // The gift, intimacy and evaluation parts reuse other routes through msgOf with this
            // same request, so they read the same user_id or anchor_id.
            return ok(c, "photos", album(r, r.target()), "video_list", mine(r.st.videos, r.target()), "video", t.getOrDefault("video_url", ""),
                    "video_url", t.getOrDefault("video_url", ""), "attestation", List.of(), "distance", "", "intimate", msgOf("/app/index/ranking.php", r),
                    "evaluate", r.st.list("labels").stream().map(l -> {
                        Map<String, Object> x = new LinkedHashMap<>(l);
                        // A label counts each evaluation of this user whose comma-separated eId
                        // contains its id, so eId "2,5" counts for labels 2 and 5; labels with no
                        // count are dropped.
                        x.put("total", r.st.evaluations.stream().filter(e -> i(e.get("to")) == r.target() && List.of(String.valueOf(e.get("eId")).split(",")).contains(String.valueOf(i(l.get("id"))))).count());
                        return x;
                    }).filter(x -> ((Number) x.get("total")).intValue() > 0).collect(Collectors.toList()), "user_evaluate", msgOf("/app/index/user_evaluate_list.php", r), "gift", row("list", gifts, "total", gifts.size()));
        }, "/app/index/user_info.php");
        route(r -> {
            int to = r.target();
            if (r.st.user(to) == null || to == r.uid) {
                return fail("cannot follow");
            }
            // Any action but cancel follows; the reply reflects the state after the change.
            r.st.follow(r.uid, to, !r.q("action").equals("cancel"));
            return ok(r.st.follows(r.uid, to) ? 1 : 0);
        }, "/app/user/follow.php");
        route(r -> {
            // follows entries are read as follower, followed, time: myfans lists those following
            // the session user, any other action those it follows.
            boolean fans = r.q("action").equals("myfans");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int[] f : r.st.follows) {
                if (fans ? f[1] == r.uid : f[0] == r.uid) {
                    Map<String, Object> c = r.st.card(fans ? f[0] : f[1], r.uid);
                    c.put("concern_time", f[2]);
                    out.add(c);
                }
            }
            return ok(page(r, out), "concern_time", r.me.getOrDefault("concern_time", 0));
        }, "/app/user/followlist.php");
        route(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : r.st.visits) {
                if (i(v.get("to")) == r.uid) {
                    Map<String, Object> c = r.st.card(i(v.get("uid")), r.uid);
                    // the tile's words and flag: the visitor's country, by its code in the countries list
                    Map<String, Object> land = r.st.list("countries").stream().filter(k -> String.valueOf(k.get("abbreviation")).equals(c.get("country"))).findFirst().orElse(Map.of());
                    c.put("title", land.getOrDefault("country_name", c.getOrDefault("country", "")));
                    c.put("country_url", land.isEmpty() ? "" : r.s.getFileDomain() + "/" + land.get("photo_url"));
                    c.put("visit_time", v.get("visit_time"));
                    c.put("user_info", r.st.card(i(v.get("uid")), r.uid));
                    // Inserting at the front reverses the list, so the most recently appended
                    // visit (user_info.php moves a revisit to the end) comes first.
                    out.add(0, c);
                }
            }
            // visit_time and user_info at the top level describe that newest visitor; total counts
            // all visitors.
            return ok(row("data", page(r, out), "total", out.size()), "visit_time", out.isEmpty() ? 0 : out.get(0).get("visit_time"),
                    "user_info", out.isEmpty() ? null : out.get(0).get("user_info"));
        }, "/app/user/visitor_list.php");
        // photos, videos
        route(r -> photos(r, r.st.photos, "image_url"), "/app/user/photos.php");
        route(r -> {
            // action is forced to view, so a request carrying image_url lists rather than inserts.
            // The list is album()'s copies, in which photos this viewer unlocked show as free.
            r.p.put("action", "view");
            return photos(r, album(r, r.n("user_id") != 0 ? r.n("user_id") : r.uid), "image_url");
        }, "/app/index/photo_view.php");
        route(r -> photos(r, r.st.videos, "video_url"), "/app/mailbox/video_upload.php");
        route(r -> {
            // Each video is copied with the VideoModel keys added, and today's remaining free
            // private videos are added to the listing's data.
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : r.st.videos) {
                Map<String, Object> x = new HashMap<>(v);
                x.putAll(videoModel(v));
                all.add(x);
            }
            Map<String, Object> out = (Map<String, Object>) photos(r, all, "video_url");
            ((Map<String, Object>) out.get("data")).put("today_private_video_count", freePrivateVideos(r));
            return out;
        }, "/app/mailbox/video_list.php");
        route(r -> {
            Map<String, Object> v = byId(r.st.videos, r.n("video_id"));
            // hits grows on every visit, the owner's included.
            if (v != null) {
                v.put("hits", i(v.get("hits")) + 1);
            }
            // Only another user's private video (is_show 0) is logged, as "date id", which
            // freePrivateVideos() counts for today.
            if (v != null && i(v.get("is_show")) == 0 && i(v.get("uid")) != r.uid) {
                ((List<String>) r.me.computeIfAbsent("private_views", k -> new ArrayList<String>())).add(java.time.LocalDate.now() + " " + v.get("id"));
            }
            return v == null ? fail("no such video") : ok(v);
        }, "/app/mailbox/video_visit.php");
        route(r -> {
            // type 1 popular (most viewed first), 2 newest, 3 secret (private ones); later newest-first pages keep to the videos up to the first page's first_id
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> v : r.st.videos) {
                // && binds tighter than ||: type 3 skips public videos, and any type but 1 with a
                // first_id skips videos with a larger id.
                if (r.n("type") == 3 && i(v.get("is_show")) != 0 || r.n("type") != 1 && r.n("first_id") != 0 && i(v.get("id")) > r.n("first_id")) {
                    continue;
                }
                Map<String, Object> x = r.st.card(i(v.get("uid")), r.uid);
                // The video's keys override the uploader's card, including id, which becomes the
                // video's.
                x.putAll(v);
                x.putAll(videoModel(v));
                x.putAll(row("anchor_id", String.valueOf(v.get("uid")), "is_follow", x.get("is_concern")));
                // Inserting at the front lists the latest-stored video first. Type 1 then sorts by
                // hits, descending, and the stable sort keeps that order among equal hits and for
                // other types.
                all.add(0, x);
            }
            all.sort(Comparator.comparing(x -> r.n("type") == 1 ? -i(x.get("hits")) : 0));
            List<Map<String, Object>> pg = page(r, all);
            // is_bottom is 1 when the page holds fewer than 20 rows.
            return row("code", 200, "desc", "success", "data", row("msg", pg, "is_bottom", pg.size() < 20 ? 1 : 0, "today_private_video_count", freePrivateVideos(r)));
        }, "/api/anchorVideo/getList");
        // messages and calls
        route(r -> message(r, r.target() != 0 ? r.target() : r.n("uid"), r.q("content"), Math.max(1, r.n("content_type")),
                "1".equals(r.q("is_free"))), "/app/mailbox/send_message.php", "/app/im/send.php");
        // Greetings go out as free messages of type 1, and sent counts the ids naming existing
        // users.
        route(r -> {
            int sent = 0;
            // an empty greeting (the search page's) is sent as the first stock phrase
            String content = r.q("content").isEmpty() ? String.valueOf(r.st.list("auto_replies").get(0).get("content")) : r.q("content");
            for (String to : r.q("uid_list").split(",")) {
                if (r.st.user(i(to)) != null) {
                    message(r, i(to), content, 1, true);
                    sent++;
                }
            }
            return ok("Said hi to " + sent, "content", content, "num", sent);
        }, "/app/mailbox/say_hello.php");
        // type is at least 1, so a missing type means video; mass 0 marks a one-to-one call.
        route(r -> call(r, r.target(), Math.max(1, r.n("type")), 0), "/app/paycall/call.php", "/app/paycall/auto_call.php");
        route(r -> {
            Map<String, Object> c = byId(r.st.calls, r.n("call_id"));
            // Result 1 when the call is over (status 2 or more: hung up, refused or missed), and 0
            // while it rings or runs.
            return c == null ? fail("no such call") : env(i(c.get("status")) >= 2 ? 1 : 0, "", bill(r, c), "screenshot_interval", 60);
        }, "/app/paycall/launch_alive.php", "/app/paycall/answer_alive.php", "/app/paycall/start.php");
        route(r -> {
            int type = Math.max(1, r.n("type")), n = 0;
            for (Map<String, Object> c : people(r)) {
                // Rings every browsable user with mass 1, each a full call with its own row,
                // pushes and timer. n counts the calls that passed the balance check and reached
                // an online user.
                if (i(((Map<?, ?>) call(r, i(c.get("id")), type, 1).get("data")).get("result")) == 1 && r.s.isOnline(i(c.get("id")))) {
                    n++;
                }
            }
            // the price a minute of the calls it placed: the calling host's own
            return ok(row("receive_num", n, "price", i(r.me.get(type == 2 ? "audio_price" : "video_price"))), "receive_num", n);
        }, "/app/paycall/call_mass.php");
        route(r -> callState(r, 1), "/app/paycall/answer.php");
        route(r -> callState(r, 2), "/app/paycall/hang_up.php");
        route(r -> callState(r, 3), "/app/paycall/refuse.php", "/app/user/call_mass_reject.php");
        route(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : r.st.calls) {
                if (i(c.get("uid")) == r.uid || i(c.get("to")) == r.uid) {
                    int other = i(c.get("uid")) == r.uid ? i(c.get("to")) : i(c.get("uid"));
                    // Calls involving the session user, newest first. start_time falls back to
                    // ctime for calls never answered, and fare and profit both show the cost.
                    out.add(0, row("id", c.get("id"), "start_time", c.getOrDefault("start", c.get("ctime")), "duration", c.getOrDefault("duration", 0),
                            "user_id", r.uid, "user_name", r.me.get("nickname"), "other_uid", other, "other_nickname", r.st.user(other).get("nickname"),
                            "type", c.get("type"), "fare", c.getOrDefault("cost", 0), "profit", c.getOrDefault("cost", 0)));
                }
            }
            return ok("", "records", page(r, out));
        }, "/app/paycall/call_list.php");
        route(r -> {
            r.st.evaluations.add(row("uid", r.uid, "to", r.n("anchor_id"), "call_id", r.n("call_id"), "eId", r.q("eId"), "type", r.q("type"), "ctime", now()));
            // Without anchor_id the eIds become the user's own labels, which loggedIn() checks for
            // reply 8.
            if (r.n("anchor_id") == 0) {
                r.me.put("labels", r.q("eId"));
            }
            return ok("");
        }, "/app/paycall/call_evaluate.php");
        route(r -> ok(page(r, r.st.evaluations.stream().filter(e -> i(e.get("to")) == r.target()).map(e -> {
            Map<String, Object> x = r.st.card(i(e.get("uid")), r.uid);
            x.put("evaluate", e.get("eId"));
            return x;
        }).collect(Collectors.toList()))), "/app/index/user_evaluate_list.php");
        route(r -> {
            if (r.p.containsKey("status")) {
                // type 2 sets accept_audio and any other type accept_video, and only when status
                // is sent.
                r.me.put(r.n("type") == 2 ? "accept_audio" : "accept_video", r.n("status"));
            }
            return ok(r.me);
        }, "/app/paycall/accept_switch.php");
        route(r -> {
            if (r.q("action").equals("update")) {
                r.me.put("auto_reply_status", r.n("auto_reply_status"));
            }
            return ok(row("auto_reply_status", r.me.getOrDefault("auto_reply_status", 0)), "auto_reply_status", r.me.getOrDefault("auto_reply_status", 0));
        }, "/app/im/auto_reply.php");
        // show is 0 while auto reply is on.
        route(r -> ok(row("show", i(r.me.get("auto_reply_status")) == 1 ? 0 : 1)), "/app/im/show_auto.php");
        route(r -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            String text = String.valueOf(r.st.list("auto_replies").get(0).get("content"));
            // Iterates a copy because message() appends to messages inside the loop; while auto
            // reply is off the loop is empty.
            for (Map<String, Object> m : i(r.me.get("auto_reply_status")) == 1 ? new ArrayList<>(r.st.messages) : List.<Map<String, Object>>of()) {
                int from = i(m.get("uid"));
                // A sender gets a reply only if no message from this user to them has a larger id.
                // Example: A sent ids 10 and 12; at 10 the reply is stored as 13, so at 12 the
                // check sees 13, and A gets one reply.
                if (i(m.get("to")) == r.uid
                        && r.st.messages.stream().noneMatch(x -> i(x.get("uid")) == r.uid && i(x.get("to")) == from && i(x.get("id")) > i(m.get("id")))) {
                    message(r, from, text, 1, true);
                    Map<String, Object> c = r.st.card(from, r.uid);
                    rooms.add(row("id", from, "nickname", c.get("nickname"), "head_image", c.get("head_image"), "level", c.get("level"), "message", text, "time", now(), "content_type", 1));
                }
            }
            return ok(rooms, "timer", 30);
        }, "/app/mailbox/auto_reply_content.php");
        route(r -> ok(r.st.list("auto_replies"), "show", 1), "/app/mailbox/user_auto_reply_content.php", "/app/user/script.php");
        route(r -> {
            // Only the video price is set; audio_price keeps its value.
            r.me.put("video_price", r.n("video_price"));
            return ok(r.me);
        }, "/app/paycall/price_switch.php");
        // These routes answer success with switch 0 and change nothing.
        route(r -> ok("", "code", 200, "switch", 0), "/app/paycall/anchor_tips.php", "/app/paycall/upload_screen.php",
                "/api/log/pay_call_screen", "/api/log/adjust_report", "/app/advert/collect_activate.php", "/app/advert/collect_info.php", "/api/chat/first_pay_read_chat");
        // gifts, backpacks, ranks
        route(r -> ok(r.st.list("gifts")), "/app/paycall/gift_list.php");
        route(Api::sendGift, "/app/paycall/send_gift.php");
        route(r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            // Lists held gifts with a count above 0 and a known gift; gift_id stays the string
            // key.
            r.st.backpacks.getOrDefault(r.uid, Map.of()).forEach((gid, num) -> {
                Map<String, Object> g = byId(r.st.list("gifts"), i(gid));
                if (g != null && num > 0) {
                    Map<String, Object> x = new LinkedHashMap<>(g);
                    x.put("num", num);
                    x.put("gift_id", gid);
                    x.put("photo_url", g.get("img"));
                    out.add(x);
                }
            });
            return ok(out);
        }, "/app/user/backpack.php");
        route(r -> {
            // the host's call screen (VideoCallActivity, user_id: the caller) ranks who sent her the most gold in gifts: today, this week, this month, ever
            long t = now();
            // Periods are cut from epoch seconds: the day from t - t % 86400, the week from t - t
            // % 604800 (epoch weeks begin on Thursdays) and the month as 30-day blocks. With t =
            // 100000 the day starts at 86400.
            return ok("", "day_rank", fans(r, r.uid, t - t % 86400), "week_rank", fans(r, r.uid, t - t % (7 * 86400)), "month_rank", fans(r, r.uid, t - t % (30 * 86400)),
                    "all_rank", fans(r, r.uid, 0));
        }, "/app/paycall/gift_rank.php");
        route(r -> {
            // the gift marquee: the latest gifts, newest first
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : r.st.giftLog) {
                out.add(0, row("sender", r.st.user(i(g.get("uid"))).get("nickname"), "receiver", r.st.user(i(g.get("to"))).get("nickname"),
                        "present", byId(r.st.list("gifts"), i(g.get("gid"))).get("name"), "count", String.valueOf(g.get("num"))));
            }
            return ok("", "list", out.subList(0, Math.min(20, out.size())));
        }, "/app/paycall/send_gift_scroll.php");
        route(r -> {
            // a user's fans by the gold of the gifts they sent: today, these 7 days, all time
            List<Map<String, Object>> all = fans(r, r.target(), 0);
            // The day starts at the epoch day boundary, but the week here is the last 604800
            // seconds, unlike gift_rank.php's aligned week.
            return ok(all, "list", all, "day_rank", fans(r, r.target(), now() - now() % 86400), "week_rank", fans(r, r.target(), now() - 7 * 86400), "all_rank", all);
        }, "/app/index/ranking.php");
        route(r -> {
            // back is 0 for the running periods when is_current=1, and 1 for the periods before
            // them.
            long t = now(), day = t - t % 86400, back = r.n("is_current") == 1 ? 0 : 1;
            // time holds the seconds left in each running day, week and month.
            Map<String, Object> out = ok("", "list", row("list_day", 1, "list_week", 1, "list_month", 1),
                    "time", row("day", day + 86400 - t, "week", 7 * 86400 - t % (7 * 86400), "month", 30 * 86400 - t % (30 * 86400)));
            // Each span is a start and a length, and includes its start but not its end: at t =
            // 90000 with back 1 the day span is [0, 86400).
            long[][] spans = {{day - back * 86400, 86400}, {t - t % (7 * 86400) - back * 7 * 86400, 7 * 86400}, {t - t % (30 * 86400) - back * 30 * 86400, 30 * 86400}};
            String[] keys = {"day_rank", "week_rank", "month_rank"};
            for (int k = 0; k < 3; k++) {
                Map<Integer, Integer> sum = new LinkedHashMap<>();
                for (Map<String, Object> g : r.st.giftLog) {
                    long c = ((Number) g.get("ctime")).longValue();
                    if (c >= spans[k][0] && c < spans[k][0] + spans[k][1]) {
                        // sub_type 2 ranks receivers by the gold they got; any other value ranks
                        // senders by the gold they gave.
                        sum.merge(i(g.get(r.n("sub_type") == 2 ? "to" : "uid")), i(g.get("num")) * i(byId(r.st.list("gifts"), i(g.get("gid"))).get("price")), Integer::sum);
                    }
                }
                ((Map<String, Object>) out.get("data")).put(keys[k], sum.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).map(e -> {
                    Map<String, Object> u = r.st.user(e.getKey());
                    return row("userId", e.getKey(), "score", e.getValue(), "nickname", u.get("nickname"), "headImage", u.get("head_image"), "level", i(u.get("level")),
                            "sex", i(u.get("sex")), "videoPrice", i(u.get("video_price")), "audioPrice", i(u.get("audio_price")));
                }).collect(Collectors.toList()));
            }
            return out;
        }, "/api/user/ranking");
        route(r -> {
            Map<Integer, Integer> sum = new LinkedHashMap<>();
            for (Map<String, Object> g : r.st.giftLog) {
                // Counts gifts received by target() per gift id; each gift row is copied with that
                // total as num.
                if (i(g.get("to")) == r.target()) {
                    sum.merge(i(g.get("gid")), i(g.get("num")), Integer::sum);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            sum.forEach((gid, num) -> {
                Map<String, Object> x = new LinkedHashMap<>(byId(r.st.list("gifts"), gid));
                x.put("num", num);
                out.add(x);
            });
            return ok(out);
        }, "/app/index/user_gift_list.php");
        route(r -> {
            // a paid photo (sub_type 42, extend its id) costs the session's photo_gift_count, once
            List<String> unlocked = (List<String>) r.me.computeIfAbsent("unlocked", k -> new ArrayList<String>());
            // The price is the session's other.photo_gift_count, paid to target().
            int price = i(((Map<?, ?>) r.st.obj("session").get("other")).get("photo_gift_count"));
            // The key is "sub_type extend", so an item is paid for once: a repeat answers result 8
            // with the balance, and a refused pay result 6.
            if (unlocked.contains(r.q("sub_type") + " " + r.q("extend"))) {
                return env(8, "already unlocked", r.me.get("gift_count"));
            }
            if (!r.st.pay(r.uid, r.target(), price, price, "charge " + r.q("sub_type") + " " + r.q("extend"))) {
                return env(6, "not enough gold", "");
            }
            unlocked.add(r.q("sub_type") + " " + r.q("extend"));
            return ok(r.me.get("gift_count"));
        }, "/app/paycall/charge.php");
        route(r -> {
            // Guarding is a bid: it must beat the running guard's gold by one step (each_gold) and lasts a week.
            Map<String, Object> t = r.st.user(r.target());
            if (t == null) {
                return fail("no such user");
            }
            // While a guard runs, the minimum is its gold plus each_gold; otherwise it is
            // each_gold alone. A guard of 100 with each_gold 10 needs 110.
            boolean running = i(t.get("guard_until")) > now();
            int gold = r.n("gold"), min = (running ? i(t.get("guard_gold")) : 0) + i(((Map<?, ?>) r.st.obj("session").get("other")).get("each_gold"));
            // Only type 1 bids; other types just read the minimum and the current guard.
            if (r.n("type") == 1) {
                if (gold < min) {
                    return fail("below the minimum " + min);
                }
                if (!r.st.pay(r.uid, r.target(), gold, gold, "guard")) {
                    return env(6, "not enough gold", "");
                }
                t.put("guard_gold", gold);
                t.put("guard_uid", r.uid);
                // A winning bid restarts the week from now.
                t.put("guard_until", now() + 7 * 86400);
            }
            return ok(r.st.card(r.target(), r.uid), "current_gold", i(t.get("guard_gold")), "gold", min, "my_gold", r.me.get("gift_count"),
                    "count_down", Math.max(0, i(t.get("guard_until")) - now()));
        }, "/app/user/user_guard.php");
        // money: products, orders, earnings
        route(r -> ok(r.st.list("recharge")), "/api/pay/gold");
        // Paid recharge orders as "nickname money" lines.
        route(r -> ok(r.st.orders.stream().filter(o -> i(o.get("status")) == 1 && byId(r.st.list("recharge"), i(o.get("product"))) != null)
                .map(o -> r.st.user(i(o.get("uid"))).get("nickname") + " " + byId(r.st.list("recharge"), i(o.get("product"))).get("money")).collect(Collectors.toList())),
                "/app/index/recharge_list.php");
        route(r -> {
            List<Map<String, Object>> ways = new ArrayList<>();
            for (Map<String, Object> w : r.st.list("pay_ways")) {
                Map<String, Object> x = new LinkedHashMap<>(w);
                // Every payment way lists the same recharge products.
                x.put("gold_prices", r.st.list("recharge").stream().map(p -> row("consume_type", p.get("id"), "product_id", p.get("productId"), "title", p.get("gold") + " gold",
                        "goods_count", p.get("gold"), "discount_price", p.get("money"), "from_price", p.get("money"))).collect(Collectors.toList()));
                ways.add(x);
            }
            return ok("", "pay_list", ways, "country_pay_list", List.of());
        }, "/api/pay/gold-config");
        route(r -> ok(r.st.list("vip")), "/app/index/recharge_vip_list.php", "/app/user/my_subscription.php");
        route(r -> {
            Map<String, Object> cfg = row("vip", new ArrayList<>(), "super_vip", new ArrayList<>());
            // type 2 plans go to super_vip, all others to vip.
            for (Map<String, Object> v : r.st.list("vip")) {
                ((List<Object>) cfg.get(i(v.get("type")) == 2 ? "super_vip" : "vip")).add(row("consume_type", i(v.get("id")), "product_id", v.get("productId"), "purchase_type", 2,
                        "goods_count", v.get("days"), "from_price", v.get("money"), "available_pay_type", List.of(1, 2), "billingPeriod", v.get("billingPeriod"), "recurrenceMode", i(v.get("recurrenceMode")),
                        "display_goods_count", v.get("display_goods_count"), "display_goods_symbol", v.get("display_goods_symbol"), "tips", v.get("tips"), "sub_title", v.get("sub_title")));
            }
            // the VIP discount offer this user may win: its ratio is fixed on the first visit, the draw starts its countdown
            Map<String, Object> v = r.st.list("vip").get(0);
            // The ratio is drawn once per user from 5, 10, 15 and 20 and stored, so later visits
            // show the same offer.
            int d = i(r.me.computeIfAbsent("vip_discount", k -> 5 + new Random().nextInt(4) * 5));
            // Seconds left in the drawn discount; is_draw is 1 while this is above 0.
            long end = i(r.me.get("vip_discount_end")) - now();
            Map<String, Object> offer = row("consume_type", i(v.get("id")), "product_id", v.get("productId"), "purchase_type", 2, "goods_count", v.get("days"), "from_price", v.get("money"),
                    "discount_ratio", d + "%", "discount_price", discounted(r, v), "title", d + "% off " + v.get("productId"),
                    "available_pay_type", List.of(1, 2));
            return ok(r.st.obj("banners"), "vip_banner", r.st.obj("banners").get("vip_banner"), "super_vip_banner", r.st.obj("banners").get("super_vip_banner"),
                    "pay_type", r.st.list("pay_ways"), "vip_config", cfg, "discount_info", row("discount_vip_config", offer, "is_draw", end > 0 ? 1 : 0, "end_time", Math.max(0, end),
                            "get_discount_order_count", 1, "is_get_discount", r.me.containsKey("vip_discount_granted") ? 1 : 0, "show_discount_interval_order_count", 1));
        }, "/app/pay/pay_switch_vip.php");
        route(r -> {
            // The order id is "O" plus next(), and product keeps consume_type as the string sent.
            Map<String, Object> o = row("order_id", "O" + r.st.next(), "uid", r.uid, "product", r.q("consume_type"), "status", 0, "ctime", now());
            // the offer's plan, ordered while the discount drawn for it runs, costs the drawn price
            if (r.n("consume_type") == i(r.st.list("vip").get(0).get("id")) && i(r.me.get("vip_discount_end")) > now()) {
                // The price is fixed into the order, so the /pay/ page shows it even after the
                // discount ends.
                o.put("money", discounted(r, r.st.list("vip").get(0)));
            }
            r.st.orders.add(o);
            return ok(o, "order_info", o, "order_id", o.get("order_id"), "url", "https://" + r.s.getServerUrl() + "/pay/" + o.get("order_id"), "path", "/pay/" + o.get("order_id"),
                    "referer", "https://" + r.s.getServerUrl(), "sdk_type", 0);
        }, "/app/pay/inner_pay_order.php", "/app/pay/pay_url.php");
        route(r -> {
            // PayActivity's web page of an order: what it buys, its price and whether it is paid
            Map<String, Object> o = r.st.orders.stream().filter(x -> r.q("order_id").equals(x.get("order_id"))).findFirst().orElse(null);
            // money falls back to the product's price for orders without a discounted one.
            Map<String, Object> p = o == null ? null : product(r, o);
            return p == null ? "<html><body><h1>No such order</h1></body></html>" : "<html><body><h1>Order " + o.get("order_id") + "</h1><p>" + p.get("productId") + ": "
                    + o.getOrDefault("money", p.get("money")) + " " + p.get("currency") + "</p><p>" + (i(o.get("status")) == 1 ? "Paid" : "Awaiting payment") + "</p></body></html>";
        }, "/pay/");
        route(r -> {
            for (Map<String, Object> o : r.st.orders) {
                // Matches orderId against the order ids; purchaseState repeats the order's status.
                if (String.valueOf(o.get("order_id")).equals(r.q("orderId"))) {
                    return ok(o, "purchaseState", o.get("status"));
                }
            }
            return fail("no such order");
        }, "/app/pay/google_result.php");
        route(r -> {
            // GooglePayUtil2 sends the Play product id and token: the user's open order of that product is paid, once per token
            Map<String, Object> done = r.st.orders.stream().filter(o -> r.q("purchaseToken").equals(o.get("purchaseToken"))).findFirst().orElse(null);
            // A token already used returns its order again, so a resent callback is not paid
            // twice.
            if (done != null) {
                return ok(done, "purchaseState", done.get("status"));
            }
            for (Map<String, Object> o : r.st.orders) {
                Map<String, Object> p = product(r, o);
                // The first unpaid order of this user for that Play product that completeOrder
                // accepts is taken, and only then is the token stored.
                if (i(o.get("uid")) == r.uid && i(o.get("status")) == 0 && p != null && r.q("productId").equals(p.get("productId")) && r.s.completeOrder((String) o.get("order_id"))) {
                    o.put("purchaseToken", r.q("purchaseToken"));
                    return ok(o, "purchaseState", o.get("status"));
                }
            }
            return row("code", 404, "desc", "no open order for " + r.q("productId"));
        }, "/app/pay/google_callback.php");
        route(r -> {
            // the discount draw is granted to a user who has left a VIP order unpaid
            if (r.st.orders.stream().noneMatch(o -> i(o.get("uid")) == r.uid && i(o.get("status")) == 0 && byId(r.st.list("vip"), i(o.get("product"))) != null)) {
                return fail("no unpaid VIP order");
            }
            // The grant only allows the draw; draw_vip_discount.php then starts the countdown.
            r.me.put("vip_discount_granted", 1);
            return ok(row("discount", r.me.get("vip_discount")));
        }, "/api/pay/get_vip_discount");
        route(r -> {
            // The draw works once: it needs the grant and no end time yet.
            if (!r.me.containsKey("vip_discount_granted") || r.me.containsKey("vip_discount_end")) {
                return fail("no draw");
            }
            r.me.put("vip_discount_end", now() + 86400);
            // Every user with an end time counts as a winner, this one included, so user_count is
            // at least 1.
            List<Object> winners = r.st.users.values().stream().filter(u -> u.containsKey("vip_discount_end")).map(u -> u.get("head_image")).collect(Collectors.toList());
            Map<String, Object> d = row("discount", r.me.get("vip_discount"), "end_time", 86400, "head_image_list", winners, "user_count", winners.size());
            return ok(d, "data", d);
        }, "/api/pay/draw_vip_discount");
        route(r -> {
            Map<String, Object> m = new LinkedHashMap<>(r.me);
            // call_video_profit is the video price as a string; the three price levels are fixed.
            m.putAll(row("call_video_profit", String.valueOf(i(r.me.get("video_price"))), "star_rank", i(r.me.get("level")), "anchor_task", i(r.me.get("is_identity")) == 1 ? 1 : 0, "video_price_list",
                    List.of(row("level", 1, "gold", 30, "diamond", 30), row("level", 2, "gold", 60, "diamond", 60), row("level", 3, "gold", 90, "diamond", 90))));
            return ok(m, "auto_reply_status", r.me.getOrDefault("auto_reply_status", 0), "diamond", r.me.get("diamond"), "now_time", now());
        }, "/app/paycall/earning.php");
        // each row's sub_type is the words its tile shows: what it was for, and whether it came in, went out or was drawn
        route(r -> ok(page(r, mine(r.st.ledger, r.uid).stream().filter(x -> r.n("income_type") == 0 || i(x.get("free")) == 1).map(x -> {
            // income_type 0 shows every ledger row of the user; any other value shows only rows
            // marked free.
            Map<String, Object> m = new LinkedHashMap<>(x);
            String what = String.valueOf(x.get("desc")).split(" ")[0];
            // sub_type is the first word of desc, capitalized, plus " income" for type 1 or "
            // spent" otherwise, and "Withdrawal" for type 3: desc "charge 42 5" of type 2 shows
            // "Charge spent".
            m.put("sub_type", i(x.get("type")) == 3 ? "Withdrawal" : Character.toUpperCase(what.charAt(0)) + what.substring(1) + (i(x.get("type")) == 1 ? " income" : " spent"));
            return m;
        }).collect(Collectors.toList()))), "/app/paycall/income_expense.php");
        route(r -> {
            // the gold for the money typed (WithdrawActivity sends it as a decimal, e.g. 150.0), to the whole gold
            int amount = (int) Math.round(Double.parseDouble(r.p.getOrDefault("amount", "0")));
            // WithdrawActivity's balance is my_info's gift_count (a host turns diamonds into it first)
            if (amount <= 0 || i(r.me.get("gift_count")) < amount) {
                // Math.round rounds halves up, so 150.4 withdraws 150 and 150.5 withdraws 151;
                // zero, or a balance below the amount, is refused.
                return fail("not enough gold");
            }
            r.me.put("gift_count", i(r.me.get("gift_count")) - amount);
            // The withdrawal is a ledger row of type 3 with status 0, which cash_record.php lists.
            r.st.ledger.add(row("uid", r.uid, "type", 3, "amount", amount, "desc", "cash", "status", 0, "ctime", now(), "cdate", java.time.LocalDate.now().toString()));
            return ok(r.me.get("gift_count"), "anchorInfo", row("account", r.me.get("gift_count")));
        }, "/app/paycall/cash_draw.php");
        route(r -> ok(page(r, mine(r.st.ledger, r.uid).stream().filter(x -> i(x.get("type")) == 3).collect(Collectors.toList()))), "/app/paycall/cash_record.php");
        route(r -> {
            // the ratio the exchange dialog shows: the session's exchange_ratio, kept as a whole percentage as the app keeps it
            int n = r.n("change_number"), percent = (int) (100 * ((Number) ((Map<?, ?>) r.st.obj("session").get("extension")).get("exchange_ratio")).doubleValue());
            // percent truncates: exchange_ratio 0.5 gives 50 and 0.333 gives 33, so 100 diamonds
            // buy 50 or 33 gold, and the gold is truncated again.
            if (n <= 0 || i(r.me.get("diamond")) < n) {
                return fail("not enough diamonds");
            }
            r.me.put("diamond", i(r.me.get("diamond")) - n);
            r.me.put("gift_count", i(r.me.get("gift_count")) + (int) (n * (percent / 100f)));
            return ok(r.me.get("gift_count"), "diamond", r.me.get("diamond"));
        }, "/app/spread/diamond_change_gold.php");
        route(r -> {
            // each invitee with the gold they spent and the inviter's share of it (the session's extension division); total: all shares
            double share = ((Number) ((Map<?, ?>) r.st.obj("session").get("extension")).get(i(r.me.get("sex")) == 1 ? "extension_division_man" : "extension_division_woman")).doubleValue();
            // A sex 1 user earns the man's division and others the woman's. An invitee's spending
            // is the sum of their type 2 ledger rows, and the share is truncated: 250 spent at 0.1
            // gives 25.
            List<Map<String, Object>> inv = r.st.users.values().stream().filter(u -> i(u.get("inviter")) == r.uid).map(u -> {
                Map<String, Object> c = r.st.card(i(u.get("id")), r.uid);
                int spent = mine(r.st.ledger, i(u.get("id"))).stream().filter(x -> i(x.get("type")) == 2).mapToInt(x -> i(x.get("amount"))).sum();
                c.putAll(row("total_amount", spent, "total_extend", (int) (spent * share)));
                return c;
            }).collect(Collectors.toList());
            return ok(inv, "total", inv.stream().mapToInt(c -> i(c.get("total_extend"))).sum());
        }, "/app/paycall/invite_list.php");
        route(r -> {
            // captch_code.php is answered the same way, storing alipay_id.
            r.me.put("alipay_id", r.q("alipay_id"));
            return ok(r.me);
        }, "/app/paycall/bind_alipay.php", "/app/paycall/captch_code.php");
        route(r -> {
            // earning.php hands the greeting to AudioModelActivity; it waits for review (status 0)
            r.me.putAll(row("audio_greeting_url", r.q("audio_url"), "audio_greeting_status", "0", "audio_len", r.q("audio_len")));
            return ok(r.me);
        }, "/app/paycall/upload_audio_greeting.php");
        route(r -> {
            // The request only views when action is view or when it carries neither real_name nor
            // video_url; result 4 means nothing has been submitted.
            if (r.q("action").equals("view") || r.p.get("real_name") == null && r.p.get("video_url") == null) {
                if (!r.me.containsKey("identity")) {
                    return env(4, "not verified yet", "");
                }
                Map<String, Object> id = new LinkedHashMap<>((Map<String, Object>) r.me.get("identity"));
                id.put("status", r.me.get("is_identity"));
                return ok(id);
            }
            Map<String, Object> id = new LinkedHashMap<>(r.p);
            id.remove("session_id");
            for (int k = 1; k <= 3; k++) {
                // The photos sent as image_url_1 to image_url_3 are also kept under ID_photo_1 to
                // ID_photo_3.
                id.put("ID_photo_" + k, id.get("image_url_" + k));
            }
            r.me.put("identity", id);
            // A submission sets is_identity 0, which makes loggedIn() answer 7 for a sex 2 user
            // until it becomes 1.
            r.me.put("is_identity", 0);
            return ok(r.me, "id", r.uid, "password", r.me.get("password"), "session_id", r.me.get("session_id"));
        }, "/app/paycall/user_identity.php", "/app/paycall/user_identity_auth.php", "/app/paycall/user_register_identity.php");
        // mounts
        route(r -> ok(r.st.list("mounts").stream().map(m -> {
            Map<String, Object> x = new LinkedHashMap<>(m);
            // Each mount is offered for 1 day at its price or for 7 days at seven times it.
            x.put("price", List.of(row("price", i(m.get("price")), "days", "1"), row("price", i(m.get("price")) * 7, "days", "7")));
            x.put("dynamic_url", r.s.getFileDomain() + "/mount" + m.get("id") + ".svga");
            x.put("preview_url", x.get("dynamic_url"));
            return x;
        }).collect(Collectors.toList())), "/app/mall/list.php");
        route(r -> {
            Map<String, Object> m = byId(r.st.list("mounts"), r.n("mall_id"));
            // days is at least 1; user_id sends the mount to someone else, otherwise it is bought
            // for oneself.
            int days = Math.max(1, r.n("days")), to = r.n("user_id") != 0 ? r.n("user_id") : r.uid;
            if (m == null) {
                return fail("no such mount");
            }
            // The buyer pays price times days and nobody is credited; a refused pay answers code
            // 201 with result 10.
            if (!r.st.pay(r.uid, 0, i(m.get("price")) * days, 0, "mount")) {
                return row("code", 201, "desc", "not enough gold", "data", row("result", 10, "msg", ""));
            }
            // a mount the user already holds is renewed: its days add to what it has left
            Map<String, Object> g = r.st.goods.stream().filter(x -> i(x.get("uid")) == to && i(x.get("mall_id")) == i(m.get("id"))).findFirst().orElse(null);
            if (g == null) {
                g = row("id", r.st.next(), "uid", to, "mall_id", i(m.get("id")), "expire", now(), "use", 0);
                r.st.goods.add(g);
            }
            // Days add to what is left, or to now once expired: 2 days left plus 3 bought gives
            // now plus 5 days. A mount given to someone else is marked unread and pushed to them.
            g.putAll(row("from", r.uid, "expire", Math.max(now(), ((Number) g.get("expire")).longValue()) + days * 86400L, "unread", to != r.uid ? 1 : 0));
            g.putAll(row("name", m.get("name"), "img", m.get("img"), "days", String.valueOf(days), "price", i(m.get("price")) * days));
            if (to != r.uid) {
                r.s.push(to, row("event", "mount", "msg", mount(r, g)));
            }
            return ok(mount(r, g), "gift_count", r.me.get("gift_count"), "count_down", mount(r, g).get("count_down"));
        }, "/app/mall/purchase.php", "/app/mall/send.php");
        route(r -> {
            Map<String, Object> a = row("id", r.st.next(), "uid", r.n("user_id"), "from", r.uid, "mall_id", r.n("mall_id"), "days", r.n("days"), "ctime", now());
            r.st.mountAsks.add(a);
            return ok(a);
        }, "/app/mall/ask.php");
        // mountAsks rows carry the asked user as uid, so this lists asks addressed to the session
        // user.
        route(r -> ok(mine(r.st.mountAsks, r.uid)), "/app/mall/send_list.php");
        route(r -> {
            // The count is taken before every mount is marked read, so the reply reports what was
            // unread.
            long n = r.st.goods.stream().filter(g -> i(g.get("uid")) == r.uid && i(g.get("unread")) == 1).count();
            r.st.goods.stream().filter(g -> i(g.get("uid")) == r.uid).forEach(g -> g.put("unread", 0));
            return ok(n, "goods_unread", n, "send_unread", mine(r.st.mountAsks, r.uid).size());
        }, "/app/mall/unread.php");
        route(r -> ok(mine(r.st.goods, r.uid).stream().map(g -> mount(r, g)).collect(Collectors.toList())), "/app/mall/user_goods.php");
        route(r -> {
            for (Map<String, Object> g : mine(r.st.goods, r.uid)) {
                // The chosen goods id is put in use and all others cleared, and type 0 clears them
                // all; call() rides the first mount in use that has not expired.
                g.put("use", i(g.get("id")) == r.n("user_goods_id") && r.n("type") != 0 ? 1 : 0);
            }
            return ok(mine(r.st.goods, r.uid));
        }, "/app/mall/use.php");
        // topics
        route(r -> topicList(r, r.st.topics), "/app/topic/topic_list.php");
        // type 2 lists the user's replies enriched with their topics; otherwise it lists the
        // user's own topics.
        route(r -> topicList(r, r.q("type").equals("2") ? r.st.replies.stream().filter(x -> i(x.get("uid")) == r.uid).map(x -> reply(r, x)).collect(Collectors.toList()) : mine(r.st.topics, r.uid)),
                "/app/topic/my_topic.php");
        route(r -> {
            Map<String, Object> t = byId(r.st.topics, r.n("topic_id"));
            if (t == null) {
                return fail("no such topic");
            }
            List<Map<String, Object>> rep = new ArrayList<>();
            for (Map<String, Object> x : r.st.replies) {
                if (i(x.get("topic_id")) == r.n("topic_id")) {
                    Map<String, Object> y = reply(r, x);
                    // The author card overrides reply keys, so the reply's id is put back.
                    y.putAll(r.st.card(i(x.get("uid")), r.uid));
                    y.put("id", x.get("id"));
                    rep.add(y);
                }
            }
            Map<String, Object> x = new LinkedHashMap<>(t);
            x.putAll(r.st.card(i(t.get("uid")), r.uid));
            x.put("id", t.get("id"));
            x.put("reply", page(r, rep));
            x.put("reply_count", rep.size());
            x.put("is_click", r.st.likes.getOrDefault(r.uid, new HashSet<>()).contains(i(t.get("id"))) ? 1 : 0);
            return ok(x);
        }, "/app/topic/topic_info.php");
        route(r -> {
            if (r.q("content").isEmpty() && r.q("photo").isEmpty()) {
                return fail("empty");
            }
            Map<String, Object> t = row("id", r.st.next(), "uid", r.uid, "title", r.q("title"), "content", r.q("content"), "photo", r.q("photo").isEmpty() ? List.of() : List.of(r.q("photo").split(",")), "click", 0, "status", 1, "time", now(), "ctime", now());
            // New topics go to the front, so topic_list.php shows the newest first.
            r.st.topics.add(0, t);
            return ok(t);
        }, "/app/topic/insert_topic.php");
        route(r -> {
            Map<String, Object> t = byId(r.st.topics, r.n("topic_id"));
            // A missing topic and empty content both answer "no such topic".
            if (t == null || r.q("content").isEmpty()) {
                return fail("no such topic");
            }
            Map<String, Object> x = row("id", r.st.next(), "uid", r.uid, "topic_id", r.n("topic_id"), "t_id", r.n("topic_id"), "reply_uid", r.n("reply_uid"), "content", r.q("content"), "click", 0, "status", 1, "time", now(), "ctime", now());
            r.st.replies.add(x);
            return ok(x);
        }, "/app/topic/insert_reply.php");
        route(r -> {
            Map<String, Object> t = byId(r.n("sub_type") == 2 ? r.st.replies : r.st.topics, r.n("id"));
            if (t == null) {
                return fail("not found");
            }
            // add returns false when the id was already liked, which turns the request into an
            // unlike and takes the count down by 1. sub_type 2 targets replies and anything else
            // topics; both share one set of ids per user.
            boolean on = r.st.likes.computeIfAbsent(r.uid, k -> new HashSet<>()).add(r.n("id"));
            if (!on) {
                r.st.likes.get(r.uid).remove(r.n("id"));
            }
            t.put("click", i(t.get("click")) + (on ? 1 : -1));
            return ok(t.get("click"));
        }, "/app/topic/topic_dian_zan.php");
        route(r -> {
            // Only the user's own rows are removed; type 2 deletes replies, otherwise topics.
            HashSet<String> ids = new HashSet<>(List.of(r.q("ids").split(",")));
            (r.q("type").equals("2") ? r.st.replies : r.st.topics).removeIf(x -> i(x.get("uid")) == r.uid && ids.contains(String.valueOf(x.get("id"))));
            return ok("");
        }, "/app/topic/delete.php");
        // sign-ins, tasks, lottery, banners
        route(r -> {
            List<String> days = r.st.signs.getOrDefault(r.uid, List.of());
            return ok(row("sign_total", days.size(), "is_sign_today", days.contains(java.time.LocalDate.now().toString()) ? 1 : 0,
                    "reward", r.st.list("sign_rewards")));
        }, "/app/user/sign_list.php");
        route(r -> {
            List<String> days = r.st.signs.computeIfAbsent(r.uid, k -> new ArrayList<>());
            String today = java.time.LocalDate.now().toString();
            if (days.contains(today)) {
                return env(3, "already signed today", "");
            }
            days.add(today);
            List<Map<String, Object>> rewards = r.st.list("sign_rewards");
            // Rewards go by the count of sign-ins, not by consecutive days, and wrap: with 7
            // rewards the 8th sign-in takes reward (8 - 1) % 7 = 0 again.
            Map<String, Object> rw = rewards.get((days.size() - 1) % rewards.size());
            reward(r, rw);
            return ok(row("reward", rw));
        }, "/app/user/sign.php", "/app/index/sign_in.php");
        route(r -> {
            // each task's progress is what the host has of the rows it counts (gifts received, photos uploaded)
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : r.st.list("tasks")) {
                Map<String, Object> x = new LinkedHashMap<>(t);
                // current sums num over the rows of the collection named by counts whose by field
                // is this user, each row counting at least 1, and is shown capped at complete:
                // rows of 3 and 8 toward 10 show 10. status is "2" once rewarded, "1" when reached
                // and "0" otherwise.
                int current = r.s.rows(String.valueOf(t.get("counts"))).stream().filter(y -> i(y.get(String.valueOf(t.get("by")))) == r.uid).mapToInt(y -> Math.max(1, i(y.get("num")))).sum();
                x.put("current", Math.min(current, i(t.get("complete"))));
                x.put("status", r.st.rewardedTasks.getOrDefault(r.uid, Set0()).contains(i(t.get("id"))) ? "2" : current >= i(t.get("complete")) ? "1" : "0");
                out.add(x);
            }
            return ok(out);
        }, "/app/mailbox/anchor_task.php");
        route(r -> {
            // Reruns anchor_task.php, so the reward follows the same status. Only a status "1"
            // task pays, once, adding its money to diamonds.
            Map<String, Object> t = ((List<Map<String, Object>>) msgOf("/app/mailbox/anchor_task.php", r)).stream()
                    .filter(x -> i(x.get("id")) == r.n("task_id") && "1".equals(x.get("status"))).findFirst().orElse(null);
            if (t == null) {
                return fail("task not done or already rewarded");
            }
            r.st.rewardedTasks.computeIfAbsent(r.uid, k -> new HashSet<>()).add(r.n("task_id"));
            r.me.put("diamond", i(r.me.get("diamond")) + i(t.get("money")));
            return ok(t);
        }, "/app/mailbox/anchor_task_reward.php");
        route(r -> {
            // LotteryActivity's web page: the prizes, the draws left, and a draw link while one is left
            List<Map<String, Object>> prizes = r.st.list("sign_rewards");
            String won = "";
            if (r.q("action").equals("draw") && lotteries(r) > 0) {
                // lottery_day is set before the prize is given, so lotteries() then reports 0 and
                // the page shows no draw link.
                r.me.put("lottery_day", java.time.LocalDate.now().toString());
                Map<String, Object> pz = prizes.get(new Random().nextInt(prizes.size()));
                reward(r, pz);
                won = "<p>You won " + pz.get("name") + "</p>";
            }
            // The draw link carries session_id, so the follow-up request passes the session check.
            return "<html><body><h1>Lottery</h1>" + won + "<p>Draws left: " + lotteries(r) + "</p><ul>" + prizes.stream().map(x -> "<li>" + x.get("name") + "</li>").collect(Collectors.joining())
                    + "</ul>" + (lotteries(r) > 0 ? "<a href=\"?uid=" + r.uid + "&session_id=" + r.q("session_id") + "&action=draw\">Draw</a>" : "") + "</body></html>";
        }, "/app/draw/index.php");
        route(r -> {
            // The fare's id must be a sign-in reward; the request is stored with the reports.
            Map<String, Object> fare = byId(r.st.list("sign_rewards"), r.n("id"));
            if (fare == null || r.q("phone").isEmpty()) {
                return fail("bad request");
            }
            r.st.reports.add(row("fare", r.n("id"), "phone", r.q("phone"), "uid", r.uid));
            return ok(fare);
        }, "/app/index/phone_fare_reward.php");
        route(r -> ok(r.st.list("banners_list").stream().map(b -> {
            Map<String, Object> x = new LinkedHashMap<>(b);
            x.put("img", r.s.getFileDomain() + "/" + b.get("img"));
            return x;
        }).collect(Collectors.toList())), "/app/index/banner.php");
        route(r -> {
            // A user without remain_share_award_times starts with 1 share award.
            int n = i(r.me.getOrDefault("remain_share_award_times", 1));
            if (n <= 0) {
                return fail("no share awards left");
            }
            r.me.put("remain_share_award_times", n - 1);
            return ok(r.me, "remain_share_award_times", n - 1, "share_free_call_time", 0);
        }, "/app/user/share.php");
        // Echoes the request parameters back as msg.
        route(r -> row("code", 200, "desc", "success", "msg", r.p), "/app/test/lsz.php");
        route(r -> ok(r.st.list("gifts")), "/app/fruit/fruit_exchange_list.php");
        route(r -> ok(row("host", "127.0.0.1", "port", r.s.getWsPort())), "/app/hashserver/ohashchat.php");
    }

    /**
     * A fresh empty set as the default for users never rewarded; nothing is stored.
     */
    private static java.util.Set<Integer> Set0() {
        return new HashSet<>();
    }

    private Api() {
    }
}

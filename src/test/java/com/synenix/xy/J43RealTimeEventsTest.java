package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.LoginInvalidDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J43RealTimeEventsTest {
    @Test
    public void socketLoginThenGiftPaymentAndLogoutEvents() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        J24VideoCallTest.home(server, 1001);
        // Omar sends a rose in a call: the host's socket gets it and the app passes it on to the call screens.
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1001", "gid", "1", "num", "2", "call_id", "77"));
        Intent[] present = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.info.liao.present".equals(i.getAction())).peek(i -> present[0] = i).count() > 0));
        assertEquals(1101, present[0].getIntExtra("UID", 0));
        JSONObject gift = new JSONObject(present[0].getStringExtra("PRESENT_MSG"));
        assertEquals(77, gift.getInt("call_id"));
        assertEquals(2, gift.getInt("num"));
        // A payment event makes the app reload its session settings.
        int sessions = server.received("/app/user/session.php").size();
        server.push(1001, Map.of("event", "pay_success", "msg", Map.of("gift_count", "0", "type", 2)));
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/session.php").size() == sessions + 1));
        // Amira signs in on a second phone: this one is told its login is no longer valid.
        server.requestAs(1001, "/app/user/login.php", Map.of("uid", "1001", "password", "host1"));
        assertTrue(AppDriver.idleUntil(() -> !server.isOnline(1001) && ShadowDialog.getLatestDialog() instanceof LoginInvalidDialog));
        assertFalse(server.isOnline(1001));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sessionWithoutFirstChatGiftStillLogsTheSocketIn() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field seed = state.getType().getDeclaredField("seed");
        seed.setAccessible(true);
        Map<String, Object> session = (Map<String, Object>) ((Map<?, ?>) seed.get(state.get(server))).get("session");
        // the first-chat gift is an optional section of session.php: the main screen still stores the session and goes online
        Object gift = session.remove("firstGift");
        try {
            J24VideoCallTest.home(server, 1101);
        } finally {
            session.put("firstGift", gift);
        }
    }

    @Test
    public void unreachableSocketServerIsTriedAgainAfterAPauseNotAtOnce() throws Exception {
        AppDriver.signIn(1101);
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // the socket server is down: each attempt to reach it fails at once and closes
        ShareDataManager.getInstance().setSocketInfo(new JSONObject().put("host", "127.0.0.1").put("port", String.valueOf(port)).put("protocol", "ws"));
        Field socket = WebSocketUtil.class.getDeclaredField("socket");
        socket.setAccessible(true);
        Set<Object> tried = Collections.newSetFromMap(new IdentityHashMap<>());
        WebSocketUtil.getInstance().connect(false);
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            tried.add(socket.get(WebSocketUtil.getInstance()));
        }
        assertEquals(1, tried.size());
        // the next attempt comes once the pause has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tried.add(socket.get(WebSocketUtil.getInstance()));
        assertEquals(2, tried.size());
    }
}

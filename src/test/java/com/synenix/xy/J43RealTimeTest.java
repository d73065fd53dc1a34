package com.synenix.xy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.util.FunctionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J43RealTimeTest {
    @Test
    public void socketLogsInAndPushedMessageShowsInOpenChat() throws Exception {
        StubServer server = AppDriver.server();
        MainActivity main = J23ChatTest.signIn(server, 1101);
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1101)));
        FunctionUtils.gotoMessage(main, 1001, "", 1, "Host1", 10, 5, 1, true, 0, false);
        Activity chat = AppDriver.next(main);
        assertTrue(server.push(1101, Map.of("event", "user_conn", "type", "chat",
                "msg", Map.of("content", "hi from host", "content_type", 1, "user_info", Map.of("id", 1001)))));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains("hi from host")));
    }
}

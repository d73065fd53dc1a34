package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.synenix.xy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J22MessageListTest {
    @Test
    public void pushedMessageListedUnreadThenIgnoredAndCleared() throws Exception {
        StubServer server = AppDriver.server();
        MainActivity main = J23ChatTest.signIn(server, 1101);
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1101)));
        server.push(1101, Map.of("event", "user_conn", "type", "chat", "msg", Map.of("content", "see you",
                "content_type", 1, "user_info", Map.of("id", 1002, "nickname", "Lina"))));
        main.findViewById(R.id.rl_mail).performClick();
        assertTrue(AppDriver.idleUntil(() -> main.getMailFragment() != null && main.getMailFragment().getView() != null
                && AppDriver.texts(main.getMailFragment().getView()).contains("see you")));
        List<String> row = AppDriver.texts(main.getMailFragment().getView());
        assertTrue(row.toString(), row.contains("Lina") && row.contains("1"));
        assertEquals(1, main.getChatManager().getChatTarget(1002).mUnreadNum);

        main.findViewById(R.id.iv_fragment_message_ignore_unread).performClick();
        main.findViewById(R.id.tv_ignore).performClick();
        assertTrue(AppDriver.idleUntil(() -> main.getChatManager().getChatTarget(1002).mUnreadNum == 0));

        main.findViewById(R.id.iv_fragment_message_ignore_unread).performClick();
        main.findViewById(R.id.tv_clear_all).performClick();
        assertTrue(AppDriver.idleUntil(() -> main.getChatManager().getChatTarget(1002) == null
                && main.getMailFragment().getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }
}

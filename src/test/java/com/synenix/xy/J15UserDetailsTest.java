package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.UserDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J15UserDetailsTest {
    @Test
    public void profileShowsUserFollowsAndSaysHi() throws Exception {
        StubServer server = AppDriver.server();
        J11MainTest.signIn(server, 1101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserDetailsActivity.start(main, "1002", 2);
        UserDetailsActivity details = (UserDetailsActivity) AppDriver.next(main);
        View root = details.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Layla")));
        View follow = details.findViewById(R.id.tv_follow);
        follow.performClick();
        assertTrue(AppDriver.idleUntil(follow::isSelected));
        List<Map<String, String>> follows = server.received("/app/user/follow.php");
        assertEquals("1002", follows.get(follows.size() - 1).get("user_id"));
        assertEquals("concern", follows.get(follows.size() - 1).get("action"));
        int before = server.received("/app/mailbox/send_message.php").size();
        details.findViewById(R.id.btn_send_message).performClick();
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/mailbox/send_message.php").size() > before
                && details.findViewById(R.id.iv_send_message_free).getVisibility() == View.GONE));
    }
}

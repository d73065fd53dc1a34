package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.synenix.xy.activity.UserDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J15UserProfileTest {
    @Test
    public void openHostProfileFollowAndSayHi() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        UserDetailsActivity page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Amira")));
        assertTrue(AppDriver.texts(root).contains(page.getString(R.string.user_info_album_title) + "(2)"));

        page.findViewById(R.id.tv_follow).performClick();
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.tv_follow).isSelected()));
        assertEquals("concern", server.received("/app/user/follow.php").get(0).get("action"));

        page.findViewById(R.id.btn_send_message).performClick();
        assertTrue(AppDriver.idleUntil(() -> messages(server).size() == 1));
        assertEquals(1001, ((Number) messages(server).get(0).get("to")).intValue());
        assertEquals(2, ((Number) messages(server).get(0).get("content_type")).intValue());
    }

    private static List<Map<String, Object>> messages(StubServer server) {
        try {
            return server.rows("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.synenix.xy.activity.AboutFollowActivity;
import com.synenix.xy.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J16FollowListsTest {
    @Test
    public void fansAndFollowedUsersListedOnTheirPages() throws Exception {
        // Layla follows Omar, and Omar follows Amira, each through the app's follow call.
        StubServer server = AppDriver.signIn(1002);
        int sent = server.received("/app/user/follow.php").size();
        CommonUtils.follow(RuntimeEnvironment.getApplication(), "1101", "1002", "concern", 0, null);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").size() == sent + 1));
        AppDriver.signIn(1101);
        CommonUtils.follow(RuntimeEnvironment.getApplication(), "1001", "1101", "concern", 0, null);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").size() == sent + 2));

        AboutFollowActivity page = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Layla") && AppDriver.texts(root).contains("Amira")));
        List<String> texts = AppDriver.texts(root);
        // Fans page first (Layla, not followed back), then my follows (Amira, followed).
        assertTrue(texts.indexOf("Layla") < texts.indexOf("Amira"));
        assertEquals(page.getString(R.string.followed), texts.get(texts.indexOf("Amira") + 3));

        // no one follows Sara: her Followers page, first, says there is nothing yet
        AppDriver.signIn(1004);
        AboutFollowActivity empty = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        String none = empty.getString(R.string.common_no_data);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(empty.getWindow().getDecorView()).contains(none)));
        assertEquals(none, AppDriver.shown((TextView) empty.findViewById(R.id.tv_follow_tip)).getText().toString());
    }
}

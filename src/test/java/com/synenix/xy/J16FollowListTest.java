package com.synenix.xy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synenix.xy.activity.AboutFollowActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.fragment.FollowLeftFragment;
import com.synenix.xy.fragment.FollowRightFragment;
import com.synenix.xy.util.CommonUtils;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J16FollowListTest {
    @Test
    public void followedHostShowsInMyFollowsNotInFans() throws Exception {
        StubServer server = AppDriver.server();
        J11MainTest.signIn(server, 1101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = server.received("/app/user/follow.php").size();
        CommonUtils.follow(main, "1004", "1101", "concern", 0, null);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").size() > before));
        AboutFollowActivity follows = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        Fragment[] pages = new Fragment[2];
        assertTrue(AppDriver.idleUntil(() -> {
            for (Fragment f : follows.getSupportFragmentManager().getFragments()) {
                if (f instanceof FollowLeftFragment || f instanceof FollowRightFragment) {
                    pages[f instanceof FollowRightFragment ? 1 : 0] = f;
                }
            }
            return pages[1] != null && pages[1].getView() != null && AppDriver.texts(pages[1].getView()).contains("Sara");
        }));
        assertTrue(server.received("/app/user/followlist.php").stream().anyMatch(p -> "myfans".equals(p.get("action"))));
        assertFalse(AppDriver.texts(pages[0].getView()).contains("Sara"));
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synenix.xy.activity.DynamicVideoActivity;
import com.synenix.xy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J18ShortVideosTest {
    private static int hits(StubServer server, int id) throws Exception {
        for (Map<String, Object> v : server.rows("videos")) {
            if (((Number) v.get("id")).intValue() == id) {
                return ((Number) v.get("hits")).intValue();
            }
        }
        return -1;
    }

    @Test
    public void dynamicTabPlaysHostVideoAndSecretGridOpensOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        MainActivity main = (MainActivity) AppDriver.next(AppDriver.splashSignedIn(1101));
        StubServer server = AppDriver.server();
        String list = "/api/anchorVideo/getList", visit = "/app/mailbox/video_visit.php";
        View decor = main.getWindow().getDecorView();
        // the dynamic tab's first page (popular) plays the newest host video and reports the visit
        main.findViewById(R.id.rl_dynamic).performClick();
        assertTrue(J11MainScreenTest.until(() -> server.received(visit).size() == 1));
        assertEquals("1", server.received(list).get(0).get("type"));
        assertEquals("62", server.received(visit).get(0).get("video_id"));
        assertEquals(1, hits(server, 62));
        assertTrue(AppDriver.texts(decor).contains("Layla"));

        // the secret page's grid (type 3) opens the tapped video full screen, which reports its visit
        J12HomeListsTest.withText(decor, main.getString(R.string.secret) + " ").performClick();
        GridView grid = ((PullToRefreshGridView) decor.findViewById(R.id.gv_video)).getRefreshableView();
        assertTrue(J11MainScreenTest.until(() -> grid.getChildCount() == 2 && grid.isShown()));
        assertEquals("3", server.received(list).get(server.received(list).size() - 1).get("type"));
        assertTrue(AppDriver.texts(grid.getChildAt(1)).contains("Amira"));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        DynamicVideoActivity video = J24VideoCallTest.started(main, DynamicVideoActivity.class);
        assertTrue(J11MainScreenTest.until(() -> server.received(visit).size() == 2));
        assertEquals("61", server.received(visit).get(1).get("video_id"));
        assertEquals("1001", server.received(visit).get(1).get("user_id"));
        assertEquals(1, hits(server, 61));
        assertTrue(AppDriver.texts(video.getWindow().getDecorView()).contains("Amira"));
    }
}

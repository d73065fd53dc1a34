/*
 * Tests short-video playback and access. The dynamic tab's pages play public videos, the secret
 * grid gives a non-VIP one free private view before sending him to Membership, a VIP purchase
 * unlocks it, a host plays his own video from MineVideosActivity, and a saved download opens in a
 * player. The state checked lives on the stub server: the hits column of its videos table, read by
 * hits, and the recorded video_visit.php requests, counted by views. Most waits poll through
 * J11MainScreenTest.until, and each count is taken before the action so that only the new requests
 * are compared.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synenix.xy.activity.DynamicVideoActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.MineVideosActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.activity.VideoActivity;
import com.synenix.xy.bean.VideoOwner;
import com.synenix.xy.util.PayUtil;
import com.synenix.xy.util.VideoDownloadManager;
import com.weltatix.libfunction.AppUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J18ShortVideosTest {
    /**
     * Finds the videos row whose id equals the given one and returns its hits; ids and hits are
     * read through Number, so any numeric type stored in the row works.
     */
    private static int hits(StubServer server, int id) {
        try {
            return server.rows("videos").stream().filter(v -> ((Number) v.get("id")).intValue() == id)
                    .mapToInt(v -> ((Number) v.get("hits")).intValue()).findFirst().getAsInt();
        } catch (Exception e) {
            // This catch also covers getAsInt's NoSuchElementException when no row has that id,
            // and wrapping it in an unchecked exception lets hits be called inside the lambdas
            // passed to until.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void dynamicTabPlaysHostVideoAndSecretGridOpensOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        // MainActivity is taken from the splash only after the splash has started a next activity.
        assertTrue(J11MainScreenTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        StubServer server = AppDriver.server();
        String list = "/api/anchorVideo/getList", visit = "/app/mailbox/video_visit.php";
        View decor = main.getWindow().getDecorView();
        // top is whichever of 61 and 62 has more hits, and a tie goes to 62: with 5 hits each, 5 >
        // 5 is false, so top is 62. played keeps top's count from before playback so the +1 can be
        // checked afterwards.
        int seen = server.received(visit).size(), top = hits(server, 61) > hits(server, 62) ? 61 : 62, played = hits(server, top);
        // the dynamic tab's first page (popular) plays the most viewed public video (the newest of equals) and reports the visit
        J11MainScreenTest.closeRecommended(main);
        AppDriver.touch(main.findViewById(R.id.rl_dynamic));
        assertTrue(J11MainScreenTest.until(() -> server.received(visit).size() == seen + 1));
        // The popular page must have asked for the list with type 1.
        assertTrue(server.received(list).stream().anyMatch(p -> "1".equals(p.get("type"))));
        // Index seen is the first visit recorded after the count taken at the start, so it is the
        // one caused by opening the tab.
        assertEquals(String.valueOf(top), server.received(visit).get(seen).get("video_id"));
        assertEquals(played + 1, hits(server, top));
        // The owner's name expected on screen follows from which video won: Layla for 62, Amira
        // for 61.
        assertTrue(AppDriver.texts(decor).contains(top == 62 ? "Layla" : "Amira"));

        // swiping to the newest page plays its first video
        ((ViewPager) decor.findViewById(R.id.vp_dynamic)).setCurrentItem(1);
        // Moving the pager to item 1 must report exactly one more visit, and that visit must be
        // for video 62.
        assertTrue(J11MainScreenTest.until(() -> server.received(visit).size() == seen + 2));
        assertEquals("62", server.received(visit).get(seen + 1).get("video_id"));

        // the secret page's grid (type 3) holds the private video alone; a non-VIP's first one of the day is free: it plays full screen
        GridView grid = secretGrid(main);
        // The most recent list request comes from the secret page, which asks with type 3.
        assertEquals("3", server.received(list).get(server.received(list).size() - 1).get("type"));
        assertTrue(AppDriver.texts(grid.getChildAt(0)).contains("Noor"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        J24VideoCallTest.started(main, DynamicVideoActivity.class);
        // One reported view of video 60 shows that the private video actually played.
        assertTrue(J11MainScreenTest.until(() -> views(server, "60") == 1));

        // started again the same day, the server counts that view: opening it sends him to Membership, unplayed
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        J11MainScreenTest.closeRecommended(again);
        AppDriver.touch(again.findViewById(R.id.rl_dynamic));
        GridView grid2 = secretGrid(again);
        grid2.performItemClick(grid2.getChildAt(0), 0, 0);
        DynamicVideoActivity video = J24VideoCallTest.started(again, DynamicVideoActivity.class);
        assertTrue(J11MainScreenTest.until(() -> {
            // Drains every activity started from the video screen, returning true as soon as one
            // targets MembershipActivity and skipping any others.
            for (Intent i; (i = shadowOf(video).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MembershipActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        }));
        // The count staying at 1 shows that the redirect happened without the video being played.
        assertEquals(1, views(server, "60"));
        // a VIP month paid on the web page makes him a VIP: the private video plays
        assertTrue(J11MainScreenTest.until(() -> server.isOnline(1101)));
        // Requesting a pay URL creates an order row on the server; completeOrder then settles that
        // first order as the web payment would, and the app's user must then report vip 1.
        PayUtil.getPayUrl(again, 11, 2, 0, 0, true);
        assertTrue(J11MainScreenTest.until(() -> server.received("/app/pay/pay_url.php").size() == 1));
        assertTrue(server.completeOrder((String) server.rows("orders").get(0).get("order_id")));
        assertTrue(J11MainScreenTest.until(() -> AppUser.getInstance().getUser().getVip() == 1));
        grid2.performItemClick(grid2.getChildAt(0), 0, 0);
        J24VideoCallTest.started(again, DynamicVideoActivity.class);
        // With VIP, opening the same grid item reports a second view of 60.
        assertTrue(J11MainScreenTest.until(() -> views(server, "60") == 2));
    }

    /** How many times the app has reported a view of that video. */
    private static long views(StubServer server, String id) {
        // Counts every recorded video_visit request whose video_id equals id. The comparison is on
        // strings, so callers pass "60" and not 60.
        return server.received("/app/mailbox/video_visit.php").stream().filter(p -> id.equals(p.get("video_id"))).count();
    }

    /** The main screen's dynamic tab, turned to its secret page: the grid once it shows the private video. */
    private static GridView secretGrid(MainActivity main) throws Exception {
        View decor = main.getWindow().getDecorView();
        // The tab is matched by the secret label followed by one space, and it must also have a
        // width, so that the touch below lands on a laid-out view.
        assertTrue(J11MainScreenTest.until(() -> J12HomeListsTest.withText(decor, main.getString(R.string.secret) + " ") != null
                && J12HomeListsTest.withText(decor, main.getString(R.string.secret) + " ").getWidth() > 0));
        AppDriver.touch(J12HomeListsTest.withText(decor, main.getString(R.string.secret) + " "));
        assertTrue(J11MainScreenTest.until(() -> decor.findViewById(R.id.gv_video) != null));
        GridView grid = ((PullToRefreshGridView) decor.findViewById(R.id.gv_video)).getRefreshableView();
        // The grid is returned only when it holds exactly one child and is shown, which is the
        // private video alone.
        assertTrue(J11MainScreenTest.until(() -> grid.getChildCount() == 1 && grid.isShown()));
        return grid;
    }

    @Test
    public void hostPlaysOwnVideoFromMyVideos() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        // Both counts are taken before the screen opens, so the visit and the added hit can be
        // matched to this playback.
        int seen = server.received("/app/mailbox/video_visit.php").size(), played = hits(server, 61);
        ActivityController<MineVideosActivity> screen = Robolectric.buildActivity(MineVideosActivity.class).setup();
        MineVideosActivity mine = screen.get();
        GridView grid = mine.findViewById(R.id.gv_mine_video);
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 1));
        // The first video_list request carries the host's own id, 1001.
        assertEquals("1001", server.received("/app/mailbox/video_list.php").get(0).get("user_id"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity video = AppDriver.next(mine);
        assertTrue(video instanceof VideoActivity);
        assertTrue(AppDriver.idleUntil(() -> hits(server, 61) == played + 1));
        Map<String, String> visit = server.received("/app/mailbox/video_visit.php").get(seen);
        // uid and user_id are both 1001 because the viewer and the owner are the same host here.
        assertEquals("1001", visit.get("uid"));
        assertEquals("1001", visit.get("user_id"));
        assertEquals("61", visit.get("video_id"));
        // back on My videos, the list is asked again and shows the view counted
        video.onBackPressed();
        // Pausing and resuming the controller runs the screen's resume path again, and the tile
        // must then show played + 1 from a fresh list request.
        screen.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(grid.getChildAt(0)).contains(String.valueOf(played + 1))));
    }

    @Test
    public void downloadedVideoOpensInThePlayerThroughTheAppsFileProvider() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VideoOwner owner = new VideoOwner();
        owner.setUid("1101");
        owner.setVid("61");
        // an earlier download saved its local URI (the download manager's file:// one) under uid_vid
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "1101_61_clip");
        SharedPrefencesUtils.putString("video_list", new JSONObject().put("1101_61", Uri.fromFile(saved).toString()).toString());
        new VideoDownloadManager().enqueue(screen, owner);
        Intent view = shadowOf(screen).getNextStartedActivity();
        // Android 7 and later refuse a file:// URI given to another app: the player gets the app's content URI, readable
        assertEquals("content", view.getData().getScheme());
        // The read-grant flag is what lets the receiving player open the app's content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}

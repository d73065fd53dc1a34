/*
 * Tests topics on the knowledge board. knowledge hosts KnowledgeFragment in a bare
 * FragmentActivity, and publish drives the write screen: it picks two album pictures, publishes,
 * and times the two picture uploads into a single millisecond through the paused choreographer.
 * The first test buys VIP, publishes twice, then likes, replies to, reports and deletes, checking
 * the server tables through rows after each step. The second checks that a reply listed under a
 * words-only topic hides the picture area, and then deletes both on the server.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.activity.LogActivity;
import com.synenix.xy.activity.MineTopicActivity;
import com.synenix.xy.activity.SelectImageActivity;
import com.synenix.xy.activity.TopicDetailActivity;
import com.synenix.xy.bean.Image;
import com.synenix.xy.fragment.KnowledgeFragment;
import com.synenix.xy.fragment.MineReplyFragment;
import com.synenix.xy.util.PayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
// QiNiuManager reads the test's clock: uploads started in one step of it share a millisecond, as on a quick phone
@Config(instrumentedPackages = "com.synenix.xy.util.QiNiuManager")
public class J20TopicsTest {
    /**
     * Wraps the checked exception of server.rows, so rows can be called inside the lambdas passed
     * to idleUntil.
     */
    private static List<Map<String, Object>> rows(StubServer server, String name) {
        try {
            return server.rows(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static FragmentActivity knowledge() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be found as soon as this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, KnowledgeFragment.newInstance()).commitNow();
        return host;
    }

    private static void tap(android.view.ViewGroup recycler) {
        android.view.View tile = recycler.getChildAt(0);
        // getX and getY are relative to the parent, so the centre of the first child is computed
        // in the recycler's own coordinates, which is what dispatchTouchEvent expects.
        float x = tile.getX() + tile.getWidth() / 2f, y = tile.getY() + tile.getHeight() / 2f;
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // A down at time 0 and an up at 50 ms on the same point make a short tap, and the main
        // looper is then idled so that the click takes effect.
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Writes a topic with two pictures from the album on the write screen and publishes it. */
    private static void publish(FragmentActivity host, String title, String text) throws Exception {
        AppDriver.touch(host.findViewById(R.id.iv_write));
        LogActivity log = (LogActivity) AppDriver.next(host);
        ((EditText) log.findViewById(R.id.et_title)).setText(title);
        ((EditText) log.findViewById(R.id.et_log)).setText(text);
        ArrayList<Image> picked = new ArrayList<>();
        // Two three-byte files in the cache dir become the pictures returned as if chosen from the
        // album.
        for (String name : List.of("p1.jpg", "p2.jpg")) {
            File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(pic.toPath(), new byte[]{1, 2, 3});
            picked.add(new Image(pic.getPath()));
        }
        tap(log.findViewById(R.id.rcv_img));
        // After the first image slot is tapped, the dialog's second item is chosen, and the
        // activity it starts is answered below with RESULT_OK and the picked images under
        // SelectImageActivity.EXTRA_RESULT.
        AppDriver.touch(((android.widget.LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_theme_items)).getChildAt(1));
        shadowOf(log).receiveResult(shadowOf(log).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(SelectImageActivity.EXTRA_RESULT, picked));
        // Token requests are counted before publishing, so the loop below waits for exactly two
        // new ones, one for each picture.
        int asked = AppDriver.server().received("/app/user/upload_token.php").size();
        ShadowChoreographer.setPaused(true);
        AppDriver.touch(log.findViewById(R.id.tv_publish));
        // the token answers wait for the paused frame, then one step of the clock lets both in: the uploads start in one millisecond
        while (AppDriver.server().received("/app/user/upload_token.php").size() < asked + 2) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ShadowChoreographer.setPaused(false);
        // A single 20 ms step of the looper clock after unpausing lets both uploads start at the
        // same clock value.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Publishing is taken as done once the write screen finishes.
        assertTrue(AppDriver.idleUntil(log::isFinishing));
    }

    @Test
    public void vipPublishesWithImageLikesRepliesReportsAndDeletes() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        FragmentActivity host = knowledge();
        // Writing and replying are for VIPs: Omar buys VIP by web pay first.
        PayUtil.getPayUrl(host, 11, 2, 0, 0, true);
        assertTrue(AppDriver.idleUntil(() -> !rows(server, "orders").isEmpty()));
        assertTrue(server.completeOrder((String) rows(server, "orders").get(0).get("order_id")));
        // Omar is signed in again after the order completes, before anything that needs VIP is
        // attempted.
        AppDriver.signIn(1101);

        // a post of pictures alone is taken; then one with a title, text and two pictures, each under its own address
        publish(host, "", "");
        // A post with an empty title and empty text is still stored: the topics table holds one
        // row.
        assertEquals(1, rows(server, "topics").size());
        publish(host, "Hello", "My first topic");
        // Row 0 holds the second post's content, so the newest topic comes first in the table.
        Map<String, Object> topic = rows(server, "topics").get(0);
        assertEquals("My first topic", topic.get("content"));
        assertTrue(String.valueOf(topic.get("photo")).contains(server.getFileDomain() + "/topic/1101_"));
        // Two distinct photo addresses show that uploads started in the same millisecond were
        // still stored under separate names.
        assertEquals(2, new java.util.HashSet<>((List<?>) topic.get("photo")).size());
        // Amira answers it first
        server.requestAs(1001, "/app/topic/insert_reply.php", Map.of("topic_id", String.valueOf(topic.get("id")), "content", "Welcome"));

        FragmentActivity list = knowledge();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_knowledge)).getRefreshableView();
        // Position 1 is clicked next, so the adapter must hold more than one item.
        assertTrue(AppDriver.idleUntil(() -> lv.getAdapter().getCount() > 1));
        lv.performItemClick(null, 1, 0);
        TopicDetailActivity detail = (TopicDetailActivity) AppDriver.next(list);
        TextView like = detail.findViewById(R.id.tv_like);
        ListView replies = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_topic_detail)).getRefreshableView();
        // Position 1 is the topic itself and position 2 Amira's reply, so more than two items are
        // needed.
        assertTrue(AppDriver.idleUntil(() -> replies.getAdapter().getCount() > 2));
        assertTrue(AppDriver.texts(replies.getAdapter().getView(1, null, replies)).contains("My first topic"));
        AppDriver.touch(like);
        assertTrue(AppDriver.idleUntil(() -> "1".contentEquals(like.getText())));
        // Omar answers Amira's reply
        replies.performItemClick(null, 2, 0);
        AppDriver.touch(detail.findViewById(R.id.tv_reply));
        ((EditText) detail.findViewById(R.id.et_reply_content)).setText("Nice one");
        AppDriver.touch(detail.findViewById(R.id.tv_send));
        assertTrue(AppDriver.idleUntil(() -> rows(server, "replies").size() == 2));
        // The reply at position 2 must carry an id other than "-1" before its report button is
        // touched, so the report refers to a stored reply.
        assertTrue(AppDriver.idleUntil(() -> replies.getAdapter().getCount() > 2 && !"-1".equals(((com.synenix.xy.bean.Reply) replies.getAdapter().getItem(2)).getId())));
        // The child index is shifted by the first visible position, because list children exist
        // only for rows on screen.
        AppDriver.touch(replies.getChildAt(2 - replies.getFirstVisiblePosition()).findViewById(R.id.tv_report));
        Dialog report = ShadowDialog.getLatestDialog();
        AppDriver.touch(report.findViewById(R.id.cb_advertisement));
        // The submit button's id comes from the com.weltatix.game R class, not the app's.
        AppDriver.touch(report.findViewById(com.weltatix.game.R.id.tv_submit));
        assertTrue(AppDriver.idleUntil(() -> !report.isShowing()));
        // The report must name the first replies row, Amira's, which is the row at position 2.
        assertEquals(String.valueOf(rows(server, "replies").get(0).get("id")), server.received("/app/topic/report.php").get(0).get("reply_id"));

        MineTopicActivity mine = Robolectric.buildActivity(MineTopicActivity.class).setup().get();
        ListView mineList = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_mine_topic)).getRefreshableView();
        // Three items: position 1 shows "My first topic", which comes ahead of the earlier
        // words-free post.
        assertTrue(AppDriver.idleUntil(() -> mineList.getAdapter().getCount() == 3));
        assertTrue(AppDriver.texts(mineList.getAdapter().getView(1, null, mineList)).contains("My first topic"));
        // his replies tab: the reply to Amira under its topic's title and text
        MineReplyFragment mineReplies = (MineReplyFragment) mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineReplyFragment).findFirst().get();
        ListView replyList = ((PullToRefreshListView) mineReplies.getView().findViewById(R.id.pull_refresh_mine_topic)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> replyList.getAdapter().getCount() == 2));
        // The row at position 1 must show the reply with its "Reply to Amira:" prefix, together
        // with its topic's title and text.
        assertTrue(AppDriver.texts(replyList.getAdapter().getView(1, null, replyList)).containsAll(List.of("Reply to Amira: Nice one", "Hello", "My first topic")));
        AppDriver.touch(mine.findViewById(R.id.btn_manage));
        AppDriver.touch(mine.findViewById(R.id.v_select_all));
        // the screen's delete button, not a reply row's own tv_delete
        AppDriver.touch(mine.findViewById(R.id.rl_delete).findViewById(R.id.tv_delete));
        // Manage, select all and then the screen's delete button must leave no topics on the
        // server.
        assertTrue(AppDriver.idleUntil(() -> rows(server, "topics").isEmpty()));
    }

    @Test
    public void myReplyToATopicOfWordsAloneShowsNoPictureArea() throws Exception {
        // Amira posts words alone and Noor answers her
        StubServer server = AppDriver.signIn(1003);
        // Amira's topic is created with a title and content only, so it has no pictures.
        server.requestAs(1001, "/app/topic/insert_topic.php", Map.of("title", "Words", "content", "No pictures"));
        String topic = String.valueOf(rows(server, "topics").get(0).get("id"));
        server.requestAs(1003, "/app/topic/insert_reply.php", Map.of("topic_id", topic, "content", "I like it"));
        // The last replies row is Noor's reply, made just before.
        String reply = String.valueOf(rows(server, "replies").get(rows(server, "replies").size() - 1).get("id"));
        MineTopicActivity mine = Robolectric.buildActivity(MineTopicActivity.class).setup().get();
        MineReplyFragment mineReplies = (MineReplyFragment) mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineReplyFragment).findFirst().get();
        ListView replyList = ((PullToRefreshListView) mineReplies.getView().findViewById(R.id.pull_refresh_mine_topic)).getRefreshableView();
        assertTrue(AppDriver.idleUntil(() -> replyList.getAdapter().getCount() == 2));
        // For a topic without pictures, the rl_topic_photo area of the reply row is GONE, so it
        // takes no space at all.
        assertEquals(android.view.View.GONE, replyList.getAdapter().getView(1, null, replyList).findViewById(R.id.rl_topic_photo).getVisibility());
        // both taken away again: the other case counts topics and replies
        server.requestAs(1003, "/app/topic/delete.php", Map.of("type", "2", "ids", reply));
        server.requestAs(1001, "/app/topic/delete.php", Map.of("type", "1", "ids", topic));
    }
}

/*
 * Runs two Robolectric tests of reporting against the stub server from AppDriver.signIn, which
 * records each request's form fields. The first test picks a reason in the album page's report
 * popup. It checks that complain.php receives that reason and that BlockManager then holds user
 * 1002 as blocked. It then removes that block from BlockActivity's list and files a screenshot
 * report through ReportActivity, which must post tipoff2.php with an uploaded image URL. The
 * second test submits both report screens with no reason and expects a toast and no new requests.
 * Each step relies on the BlockManager singleton state the step before it left.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.activity.BlockActivity;
import com.synenix.xy.activity.ReportActivity;
import com.synenix.xy.activity.UserAlbumActivity;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.UserDetailsInfo;
import com.google.gson.Gson;
import com.synenix.xy.table.BlockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J21ReportBlockTest {
    /** The first row of the list once it shows (popups lay out on the main looper). */
    private static View row(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The popup's list only gains children once the main looper lays it out, so reading a
        // child before this wait would find none.
        AppDriver.idleUntil(() -> list.getChildCount() > 0);
        // ViewGroup.getChildAt gives null for an index past the end, so a popup that never filled
        // its list makes callers fail on a null view.
        return list.getChildAt(0);
    }

    /** The album page of Layla's profile, as UserAlbumActivity.start opens it, with its report popup's "report" row picked. */
    private static UserAlbumActivity reportOnLaylasAlbum() {
        // Only id and nickname are set, so the profile shows user 1002 with every other field at
        // its default.
        UserDetailsInfo layla = new Gson().fromJson("{\"id\":1002,\"nickname\":\"Layla\"}", UserDetailsInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAlbumActivity.class).putExtra("param_user_details_info", new UserCallBean("", layla));
        // setup() takes the activity through create, start, resume and visible, so the report icon
        // is laid out and can be touched.
        UserAlbumActivity profile = Robolectric.buildActivity(UserAlbumActivity.class, intent).setup().get();
        AppDriver.touch(profile.findViewById(R.id.imgv_report));
        // The bottom popup attaches under the activity's content view, which is why the search
        // starts from android.R.id.content and not from the album layout.
        AppDriver.touch(row(profile.findViewById(android.R.id.content), R.id.rv_layout_bottom_list_pop));
        return profile;
    }

    @Test
    public void reportFromProfileBlocksUnblockAndReportFromCall() throws Exception {
        // Signs in as user 1101; every request the app makes from here on is recorded by this
        // server.
        StubServer server = AppDriver.signIn(1101);
        UserAlbumActivity profile = reportOnLaylasAlbum();
        View content = profile.findViewById(android.R.id.content);
        // Ticks the first reason in the list, which the assertions below expect to be "Spam".
        AppDriver.touch(row(content, R.id.rv_report_list_popup).findViewById(R.id.cb_item_report_list));
        AppDriver.touch(content.findViewById(R.id.tv_layout_report_list_pop_submit));
        // Submitting sends the request off the main thread, so the test waits until the server has
        // recorded it.
        assertTrue(AppDriver.idleUntil(() -> !server.received("/app/report/complain.php").isEmpty()));
        Map<String, String> complaint = server.received("/app/report/complain.php").get(0);
        assertEquals("1002", complaint.get("user_id"));
        assertEquals("Spam", complaint.get("user_reason"));
        // A report from the profile also blocks the reported user, with no separate block step.
        assertTrue(BlockManager.getInstance().isBlocked(1002));

        BlockActivity blocks = Robolectric.buildActivity(BlockActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) blocks.findViewById(R.id.list_view)).getRefreshableView();
        // With one block in place the adapter holds two rows, and the blocked user is at position
        // 1.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 2));
        View blocked = list.getAdapter().getView(1, null, list);
        assertTrue(AppDriver.texts(blocked).contains("Layla"));
        // performClick runs the handler at once, and the next line checks the block without
        // waiting, so the removal must take effect synchronously.
        blocked.findViewById(R.id.tv_block_remove).performClick();
        assertFalse(BlockManager.getInstance().isBlocked(1002));

        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // Any non-empty file serves; only its path is passed to the report screen.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        Intent call = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("SHOT", shot.getPath()).putExtra("USER_ID", "1003");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, call).setup().get();
        assertTrue(AppDriver.texts(report.getWindow().getDecorView()).containsAll(List.of("Pornography", "Disgusting content", "Nudity", "Political content", "Other", "Submit")));
        // The tv_naked control is the one the server must receive as "Nudity".
        report.findViewById(R.id.tv_naked).performClick();
        report.findViewById(com.weltatix.game.R.id.tv_submit).performClick();
        // The screen finishes only after its upload and report requests complete, so this wait
        // covers both.
        assertTrue(AppDriver.idleUntil(report::isFinishing));
        assertEquals(49, shadowOf(report).getResultCode());
        Map<String, String> tipoff = server.received("/app/report/tipoff2.php").get(0);
        assertEquals("1003", tipoff.get("user_id"));
        assertEquals("Nudity", tipoff.get("user_reason"));
        // The uploaded image's URL starts with the server's file domain, then /images/, then the
        // signed-in user's id 1101 and an underscore.
        assertTrue(tipoff.get("image_url").startsWith(server.getFileDomain() + "/images/1101_"));
    }

    @Test
    public void reportsWithoutReasonSendNothing() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // Takes a baseline of complain and upload-token requests already recorded. Comparing the
        // sum at the end catches a stray request of either kind.
        int sent = server.received("/app/report/complain.php").size() + server.received("/app/user/upload_token.php").size();
        UserAlbumActivity profile = reportOnLaylasAlbum();
        View content = profile.findViewById(android.R.id.content);
        // Only waits for the reason list to lay out. Nothing is ticked, so the submit has no
        // reason.
        row(content, R.id.rv_report_list_popup);
        AppDriver.touch(content.findViewById(R.id.tv_layout_report_list_pop_submit));
        assertEquals(profile.getString(R.string.report_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(BlockManager.getInstance().isBlocked(1002));

        // An empty SHOT path gives the screen no screenshot, and no reason is picked before
        // submitting.
        Intent call = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("SHOT", "").putExtra("USER_ID", "1003");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, call).setup().get();
        report.findViewById(com.weltatix.game.R.id.tv_submit).performClick();
        assertEquals(report.getString(R.string.report_reason), ShadowToast.getTextOfLatestToast());
        // A rejected submit keeps the screen open.
        assertFalse(report.isFinishing());
        AppDriver.idleUntil(() -> true);
        // An unchanged sum shows neither screen sent a report or asked for an upload token.
        assertEquals(sent, server.received("/app/report/complain.php").size() + server.received("/app/user/upload_token.php").size());
    }
}

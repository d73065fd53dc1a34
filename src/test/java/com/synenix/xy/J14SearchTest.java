package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synenix.xy.activity.HomeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J14SearchTest {
    private static boolean waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int step = 0; step < 400 && !shown.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return shown.getAsBoolean();
    }

    private StubServer server;
    private HomeSearchActivity page;

    private void open() throws Exception {
        server = AppDriver.signIn(1101);
        ShadowChoreographer.setPaused(true);
        page = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
    }

    private void search(String keyword) {
        EditText input = page.findViewById(R.id.edit_text_id);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNameFollowThenSearchByIdShowsFollowed() throws Exception {
        open();
        TextView nick = page.findViewById(R.id.tv_nick), follow = page.findViewById(R.id.img_follow);
        View card = page.findViewById(R.id.rl_parent_container);
        String userSearch = "/app/index/user_search.php";
        int before = server.received(userSearch).size();
        search("Amira");
        assertTrue(waitFor(() -> card.getVisibility() == View.VISIBLE && "Amira".contentEquals(nick.getText())));
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        assertTrue(waitFor(() -> "Followed".contentEquals(follow.getText())));
        List<Map<String, String>> sent = server.received("/app/user/follow.php");
        assertEquals("1001", sent.get(sent.size() - 1).get("user_id"));
        assertEquals("concern", sent.get(sent.size() - 1).get("action"));

        search("1001");
        assertTrue(waitFor(() -> server.received(userSearch).size() == before + 2 && card.getVisibility() == View.VISIBLE));
        assertEquals("Followed", follow.getText().toString());
        assertEquals("1001", server.received(userSearch).get(before + 1).get("keyword"));

        // saying hi sends the server's greeting (the page sends none) and toasts the server's message
        page.findViewById(R.id.img_say_hi).performClick();
        assertTrue(waitFor(() -> "Said hi to 1".equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> said = server.rows("messages");
        assertEquals("Hello! Nice to meet you.", said.get(said.size() - 1).get("content"));
    }

    @Test
    public void emptyKeywordSendsNothingUnknownNameShowsNoData() throws Exception {
        open();
        List<Map<String, String>> searches = new java.util.ArrayList<>(server.received("/app/index/user_search.php"));
        search("  ");
        assertEquals("Enter something to search for", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, server.received("/app/index/user_search.php"));

        search("Nobody");
        assertTrue(waitFor(() -> page.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, page.findViewById(R.id.rl_parent_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_search_recommend).getVisibility());
    }
}

/*
 * Robolectric tests of the search page against a stub server. `open` signs a user in and builds
 * `HomeSearchActivity` with frames paused. `search` waits until the input field is laid out with
 * its hint, then types the keyword and fires the keyboard's search action; `waitFor` steps the
 * clock until a condition holds. The tests cover search by name and by id with the follow state
 * kept, say-hi from a host's account, a blank keyword, and an unknown name.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /**
     * At most 400 steps of 50 ms looper time (20 s) with a 20 ms real sleep each; the condition is
     * checked once more at the end.
     */
    private static boolean waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int step = 0; step < 400 && !shown.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return shown.getAsBoolean();
    }

    /**
     * Both fields are replaced on each `open`, so after the second `open` all lookups refer to the
     * new page.
     */
    private StubServer server;
    private HomeSearchActivity page;

    private void open(int uid) throws Exception {
        server = AppDriver.signIn(uid);
        ShadowChoreographer.setPaused(true);
        page = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
    }

    private void search(String keyword) throws InterruptedException {
        EditText input = page.findViewById(R.id.edit_text_id);
        // The field must be shown, have a width and show its hint before typing, so the action
        // reaches a laid-out field.
        assertTrue(waitFor(() -> input.isShown() && input.getWidth() > 0 && input.getHint().length() > 0));
        input.setText(keyword);
        // Fires the page's search handler directly with the search action, without key events.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByNameFollowThenSearchByIdShowsFollowed() throws Exception {
        open(1101);
        // Looked up once; the same views are reused across both searches on this page.
        TextView nick = page.findViewById(R.id.tv_nick), follow = page.findViewById(R.id.img_follow);
        View card = page.findViewById(R.id.rl_parent_container);
        String userSearch = "/app/index/user_search.php";
        // Earlier searches are counted, so after two searches the total is `before + 2`, and the
        // second one sits at index `before + 1`.
        int before = server.received(userSearch).size();
        search("Amira");
        assertTrue(waitFor(() -> card.isShown() && follow.getWidth() > 0 && "Amira".contentEquals(nick.getText())));
        assertEquals("Follow", follow.getText().toString());

        AppDriver.touch(follow);
        assertTrue(waitFor(() -> "Followed".contentEquals(follow.getText())));
        List<Map<String, String>> sent = server.received("/app/user/follow.php");
        // The latest follow request must target 1001 with the action "concern".
        assertEquals("1001", sent.get(sent.size() - 1).get("user_id"));
        assertEquals("concern", sent.get(sent.size() - 1).get("action"));

        search("1001");
        // Waits for the second request, then checks that the card kept the followed state from
        // before.
        assertTrue(waitFor(() -> server.received(userSearch).size() == before + 2 && card.getVisibility() == View.VISIBLE));
        assertEquals("Followed", follow.getText().toString());
        assertEquals("1001", server.received(userSearch).get(before + 1).get("keyword"));

        // a host sees say-hi (a man's search keeps it hidden): it sends the server's greeting (the page sends none)
        // and toasts the server's message
        open(1001);
        // Searching 1101 from host 1001's account shows the say-hi button.
        search("1101");
        View sayHi = page.findViewById(R.id.img_say_hi);
        assertTrue(waitFor(() -> sayHi.isShown() && sayHi.getWidth() > 0));
        AppDriver.touch(sayHi);
        assertTrue(waitFor(() -> "Said hi to 1".equals(ShadowToast.getTextOfLatestToast())));
        List<Map<String, Object>> said = server.rows("messages");
        // The stored message holds the server's greeting text.
        assertEquals("Hello! Nice to meet you.", said.get(said.size() - 1).get("content"));
    }

    @Test
    public void emptyKeywordSendsNothingUnknownNameShowsNoResultNotTheLastUser() throws Exception {
        open(1101);
        // A copy, so the check below compares against the requests as they stood before the blank
        // search.
        List<Map<String, String>> searches = new java.util.ArrayList<>(server.received("/app/index/user_search.php"));
        // A keyword of spaces only gives a toast and sends no request.
        search("  ");
        assertEquals("Enter something to search for", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, server.received("/app/index/user_search.php"));

        search("Amira");
        View screen = page.getWindow().getDecorView(), card = page.findViewById(R.id.rl_parent_container);
        assertTrue(waitFor(() -> card.isShown() && AppDriver.texts(card).contains("Amira")));
        search("Nobody");
        View noData = page.findViewById(R.id.ll_no_data);
        assertTrue(waitFor(() -> noData.isShown() && noData.getHeight() > 0));
        assertEquals(List.of("No matching data"), AppDriver.texts(noData));
        // The earlier result for Amira is not left on the screen.
        assertFalse(AppDriver.texts(screen).contains("Amira"));
        // The recommendations section stays hidden when nothing matches.
        assertEquals(View.GONE, page.findViewById(R.id.ll_search_recommend).getVisibility());
    }
}

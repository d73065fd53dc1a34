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

    @Test
    public void searchByNameFollowThenSearchByIdShowsFollowed() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        ShadowChoreographer.setPaused(true);
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.edit_text_id);
        TextView nick = search.findViewById(R.id.tv_nick), follow = search.findViewById(R.id.img_follow);
        View card = search.findViewById(R.id.rl_parent_container);
        input.setText("Amira");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> card.getVisibility() == View.VISIBLE && "Amira".contentEquals(nick.getText())));
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        assertTrue(waitFor(() -> "Followed".contentEquals(follow.getText())));
        List<Map<String, String>> sent = server.received("/app/user/follow.php");
        assertEquals("1001", sent.get(sent.size() - 1).get("user_id"));
        assertEquals("concern", sent.get(sent.size() - 1).get("action"));

        input.setText("1001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> server.received("/app/index/user_search.php").size() == 2 && card.getVisibility() == View.VISIBLE));
        assertEquals("Followed", follow.getText().toString());
        assertEquals("1001", server.received("/app/index/user_search.php").get(1).get("keyword"));
    }
}

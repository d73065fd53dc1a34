package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synenix.xy.activity.HomeSearchActivity;
import com.synenix.xy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J14SearchTest {
    @Test
    public void searchByIdShowsHostAndFollows() throws Exception {
        StubServer server = AppDriver.server();
        J11MainTest.signIn(server, 1101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] right = new View[1];
        assertTrue(AppDriver.idleUntil(() -> (right[0] = main.findViewById(R.id.imgv_home_right)) != null));
        right[0].performClick();
        HomeSearchActivity search = (HomeSearchActivity) AppDriver.next(main);
        EditText input = search.findViewById(R.id.edit_text_id);
        input.setText("1003");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView nick = search.findViewById(R.id.tv_nick);
        assertTrue(AppDriver.idleUntil(() -> "Noor".contentEquals(nick.getText())
                && search.findViewById(R.id.rl_parent_container).getVisibility() == View.VISIBLE));
        TextView follow = search.findViewById(R.id.img_follow);
        follow.performClick();
        assertTrue(AppDriver.idleUntil(() -> search.getString(R.string.followed).contentEquals(follow.getText())));
        List<Map<String, String>> sent = server.received("/app/user/follow.php");
        assertEquals("1003", sent.get(sent.size() - 1).get("user_id"));
        input.setText("nobody");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.idleUntil(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE));
    }
}

/*
 * Robolectric tests drive the follow feature against the stub server and read what
 * AboutFollowActivity renders. Follows are made either through CommonUtils.follow or by a direct
 * request on the server, and then the page is built for whoever is signed in at that moment. Each
 * check waits with AppDriver.idleUntil instead of asserting at once, because requests and list
 * loads finish after the call returns. The order of the sign-ins matters: the follow call and the
 * page both act for the user signed in last.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synenix.xy.activity.AboutFollowActivity;
import com.synenix.xy.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J16FollowListsTest {
    @Test
    public void fansAndFollowedUsersListedOnTheirPages() throws Exception {
        // Layla follows Omar, and Omar follows Amira, each through the app's follow call.
        StubServer server = AppDriver.signIn(1002);
        // Earlier follow.php requests are counted first, so the waits below look for exactly one
        // and then two new ones whatever the server already recorded.
        int sent = server.received("/app/user/follow.php").size();
        // Signed in as 1002, this follows 1101 with action "concern"; waiting for the request to
        // arrive before the next sign-in keeps it from being sent as the wrong user.
        CommonUtils.follow(RuntimeEnvironment.getApplication(), "1101", "1002", "concern", 0, null);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").size() == sent + 1));
        // Signing in as 1101 makes Omar the viewer: Layla is among his fans and Amira among the
        // users he follows.
        AppDriver.signIn(1101);
        CommonUtils.follow(RuntimeEnvironment.getApplication(), "1001", "1101", "concern", 0, null);
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/follow.php").size() == sent + 2));

        AboutFollowActivity page = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        // Both names must be present before the texts are read, because a snapshot taken earlier
        // could hold only one of the two lists.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Layla") && AppDriver.texts(root).contains("Amira")));
        List<String> texts = AppDriver.texts(root);
        // Fans page first (Layla, not followed back), then my follows (Amira, followed).
        assertTrue(texts.indexOf("Layla") < texts.indexOf("Amira"));
        // The Followed label is expected exactly three texts after Amira's name in the flattened
        // text list, so this check depends on the order of texts in the row layout; adding or
        // removing a text there shifts the offset.
        assertEquals(page.getString(R.string.followed), texts.get(texts.indexOf("Amira") + 3));

        // no one follows Sara: her Followers page, first, says there is nothing yet
        AppDriver.signIn(1004);
        AboutFollowActivity empty = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        String none = empty.getString(R.string.common_no_data);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(empty.getWindow().getDecorView()).contains(none)));
        // The tip view itself must hold the no-data string, not merely some text somewhere in the
        // window.
        assertEquals(none, AppDriver.shown((TextView) empty.findViewById(R.id.tv_follow_tip)).getText().toString());
    }

    @Test
    public void fanFollowedBackFromHerRowStaysFollowedWhenTheRowIsDrawnAgain() throws Exception {
        // Amira follows Noor; Noor follows her back with the button on her Followers row
        AppDriver.server().requestAs(1001, "/app/user/follow.php", Map.of("user_id", "1003", "action", "concern"));
        AppDriver.signIn(1003);
        AboutFollowActivity page = Robolectric.buildActivity(AboutFollowActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(root).contains("Amira")));
        // The button is found by its follow_him label inside the loaded list, which at this point
        // shows Amira's row.
        TextView button = (TextView) J12HomeListsTest.withText(root, page.getString(R.string.follow_him));
        AppDriver.touch(button);
        String followed = page.getString(R.string.followed);
        assertTrue(AppDriver.idleUntil(() -> followed.contentEquals(button.getText())));
        // the list draws its rows again (as scrolling does): her row still says Followed
        ListView list = (ListView) button.getParent().getParent();
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // notifyDataSetChanged requests a new layout, and waiting until none is pending means the
        // rows have been bound again from the adapter's data. The label read next therefore
        // reflects the stored follow state, not the text set on the view by the tap.
        assertTrue(AppDriver.idleUntil(() -> !list.isLayoutRequested()));
        // The adapter is a HeaderViewListAdapter, so child 0 is taken to be the header and child 1
        // the first fan row.
        assertEquals(followed, ((TextView) list.getChildAt(1).findViewById(R.id.tv_follow_action)).getText().toString());
    }
}

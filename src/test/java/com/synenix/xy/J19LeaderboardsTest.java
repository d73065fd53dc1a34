/*
 * Leaderboard tests. Gifts are sent by direct server requests as 1101, and then the main screen's
 * rank tab is opened through rankOpened. The first test checks the ranking requests sent, the
 * order of today's charm list, where the Star/Wealth tabs sit, the period selector loading
 * yesterday's list and the switch to the wealth page. The second checks that a one-entry wealth
 * list shows its sender without the empty tip. Request counts such as the expected 2 and 3 depend
 * on the class comment's rule that the charm test runs first against the longer-lived server.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.fragment.MainRankFragment;
import com.synenix.xy.fragment.MainRankListFragment;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** The server outlives each test and counts its rank requests from the first: the charm rank test runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class J19LeaderboardsTest {
    @Test
    public void rankTabShowsTodaysCharmRankAndTheSelectorLoadsYesterdays() throws Exception {
        StubServer server = AppDriver.server();
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1002", "gid", "3", "num", "1"));
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1003", "gid", "2", "num", "1"));
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1001", "gid", "1", "num", "2"));
        // Four gifts from 1101 with differing gid and num; the charm order asserted below, Layla,
        // Noor and Amira with Sara fourth, follows from how the server ranks these gifts.
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1004", "gid", "1", "num", "1"));
        MainActivity main = rankOpened();
        String rank = "/api/user/ranking";
        // Opening the tab sends two ranking requests, one for each sub_type.
        assertTrue(J11MainScreenTest.until(() -> server.received(rank).size() == 2));
        // Each request is reduced to sub_type/is_current and the results are sorted before
        // joining, so the check does not depend on which of the two requests arrived first.
        assertEquals("1/1,2/1", server.received(rank).stream().map(p -> p.get("sub_type") + "/" + p.get("is_current")).sorted().collect(Collectors.joining(",")));
        // the first pager page is the charm rank; its first period page is today's list
        Fragment charm = main.getSupportFragmentManager().findFragmentByTag(MainRankFragment.class.getName()).getChildFragmentManager().getFragments().get(0);
        // A one-element array lets the polling lambda store the fragment it finds so that code
        // after the wait can use it.
        Fragment[] day = new Fragment[1];
        assertTrue(J11MainScreenTest.until(() -> (day[0] = charm.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((MainRankListFragment) f).getType() == MainRankListFragment.TYPE_RANK_DAY).findFirst().orElse(null)) != null));
        List<String> names = List.of("Layla", "Noor", "Amira");
        // Texts are filtered down to the three names, so other labels are ignored while the order
        // among the names must match exactly.
        assertTrue(J11MainScreenTest.until(() -> AppDriver.texts(day[0].getView()).stream().filter(names::contains).collect(Collectors.toList()).equals(names)));
        RecyclerView list = day[0].getView().findViewById(R.id.rv_refresh);
        // the Star/Wealth tabs lie in the band over the top of the rank page, above its first row
        MainRankFragment ranks = (MainRankFragment) charm.getParentFragment();
        // The search is confined to the mi_rank tab bar, so a "Wealth ranking" text elsewhere in
        // the page cannot match.
        View wealth = J12HomeListsTest.withText(ranks.getView().findViewById(R.id.mi_rank), "Wealth ranking");
        int[] tab = new int[2], row = new int[2];
        wealth.getLocationOnScreen(tab);
        list.getChildAt(0).getLocationOnScreen(row);
        // The failure message carries both y values, so a failure shows how far the tab's bottom
        // reaches past the first row's top.
        assertTrue("tab bottom " + (tab[1] + wealth.getHeight()) + ", first row top " + row[1], tab[1] + wealth.getHeight() <= row[1]);
        list.scrollToPosition(1);
        // Sara's fourth place, together with her ID, is looked for only after scrolling to
        // position 1.
        assertTrue(J11MainScreenTest.until(() -> AppDriver.texts(list).containsAll(List.of("4", "Sara", "ID1004"))));
        assertTrue(AppDriver.texts(charm.getView()).contains("Today"));

        AppDriver.touch(charm.getView().findViewById(R.id.tv_select));
        assertTrue(J11MainScreenTest.until(() -> server.received(rank).size() == 3));
        // The selector's request is the third one overall and asks with is_current 0, which is the
        // previous period in this test.
        assertEquals("2/0", server.received(rank).get(2).get("sub_type") + "/" + server.received(rank).get(2).get("is_current"));
        assertTrue(J11MainScreenTest.until(() -> AppDriver.texts(charm.getView()).containsAll(List.of("Yesterday", "No one on the charm ranking yet"))));
        // Yesterday's empty result replaces today's list, so Layla disappears from the day page.
        assertTrue(J11MainScreenTest.until(() -> !AppDriver.texts(day[0].getView()).contains("Layla")));

        // the Fortune tab turns the pager to the wealth rank, where the sender leads
        AppDriver.touch(wealth);
        // Touching the tab must turn the pager to item 1, and that page must list the sender,
        // Omar, with his ID.
        assertTrue(J11MainScreenTest.until(() -> ((ViewPager) ranks.getView().findViewById(R.id.vp_rank_list)).getCurrentItem() == 1
                && AppDriver.texts(ranks.getChildFragmentManager().getFragments().get(1).getView()).containsAll(List.of("Omar", "ID1101"))));
    }

    @Test
    public void wealthRankWithOneSenderShowsHimWithoutTheEmptyTip() throws Exception {
        StubServer server = AppDriver.server();
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1002", "gid", "1", "num", "1"));
        MainActivity main = rankOpened();
        // Omar is the only sender, so today's wealth rank holds one entry
        List<String>[] wealth = new List[1];
        assertTrue(J11MainScreenTest.until(() -> {
            Fragment ranks = main.getSupportFragmentManager().findFragmentByTag(MainRankFragment.class.getName());
            // The rank fragment may not be added yet, in which case an empty list keeps the
            // polling going instead of failing on null.
            List<Fragment> pages = ranks == null ? List.of() : ranks.getChildFragmentManager().getFragments();
            return pages.size() > 1 && pages.get(1).getView() != null
                    && (wealth[0] = AppDriver.texts(pages.get(1).getView())).contains("Omar");
        }));
        // The texts found are used as the failure message, so a failure shows what the wealth page
        // displayed.
        assertFalse(wealth[0].toString(), wealth[0].contains("No one on the wealth ranking yet"));
    }

    /** Omar starts signed in, closes the recommended hosts and touches the rank tab. */
    private static MainActivity rankOpened() throws Exception {
        var splash = AppDriver.splashSignedIn(1101);
        ShadowChoreographer.setPaused(true);
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        J11MainScreenTest.closeRecommended(main);
        AppDriver.touch(main.findViewById(R.id.rl_rank));
        return main;
    }
}

/*
 * Robolectric tests that drive a signed-in user's home screen against a stub server. `popular`
 * pauses the Choreographer and builds `MainActivity`, then steps the main looper until
 * `recommend_anchor.php` has been asked twice more. It then closes the recommended popup, taps
 * Popular, waits for the one-page banner and scrolls the list past its headers. The tests then
 * step the clock with `stepUntil` and read `drawnRows`, which gathers only the texts of rows lying
 * wholly inside the list. They cover the Popular and Follow lists, a ring from an online host
 * after the home timers, and an empty saved tab list.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketFactory;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.RingRingActivity;
import com.synenix.xy.fragment.HomeFollowFragment;
import com.synenix.xy.fragment.HomeFragment;
import com.synenix.xy.fragment.HomeNewsFragment;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ShareDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J12HomeListsTest {
    /** Steps the paused clock 50 ms at a time (the home screen animates without end), 60 s at most. */
    private static boolean stepUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, because `idleFor` moves only the looper's clock; the
        // cap bounds how long the test really runs.
        long end = System.currentTimeMillis() + 60000;
        // A do-while, so at least one 50 ms step runs even when the condition already holds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets other threads, such as network answers, run between looper
            // steps.
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // The condition is checked once more, so one that came true on the last step still counts;
        // a timeout returns false for the caller to assert.
        return done.getAsBoolean();
    }

    /**
     * Depth-first search that returns the first `TextView` whose text equals `text` exactly, or
     * null if none matches. `contentEquals` compares the `CharSequence` itself, so styled text
     * matches too.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a list draws whole at phone size: rows laid out within the list's room, their views with a height. */
    private static List<String> drawnRows(Fragment tab, int listId) {
        // Takes the inner `ListView` of the pull-to-refresh wrapper; the id must name a
        // `PullToRefreshListView` or the cast fails.
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(listId)).getRefreshableView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Keeps only rows inside the list's bounds: with a list 1000 px high, a row from 900
            // to 1100 is skipped as partly off screen.
            if (row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                drawn(row, texts);
            }
        }
        return texts;
    }

    private static void drawn(View v, List<String> texts) {
        // A hidden or zero-size view is skipped together with its whole subtree, since its
        // children are never visited.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            drawn(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** The home screen started, its Popular tab opened as the user opens it (the recommended-hosts pop closed first). */
    private static Fragment popular(StubServer server) throws InterruptedException {
        // The count is taken before the activity starts, so the wait below counts only this
        // screen's requests and not earlier ones.
        int asked = server.received("/app/index/recommend_anchor.php").size();
        // With frames paused, layout and animation move only as `stepUntil` idles the looper.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // Waits for exactly two new requests: if 3 were already received, it waits until there are
        // 5.
        assertTrue(stepUntil(() -> server.received("/app/index/recommend_anchor.php").size() == asked + 2));
        J11MainScreenTest.closeRecommended(main);
        AppDriver.touch(withText(decor, "Popular"));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // `get()` throws if the home fragment has no `HomeNewsFragment` child.
        Fragment popular = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeNewsFragment).findFirst().get();
        // the seeded banner heads the list; past it, the hosts
        ViewPager banner = popular.getView().findViewById(R.id.vp_ad);
        // The null check sits inside the lambda because the pager is read on every step; a height
        // above zero means it has been laid out.
        assertTrue(stepUntil(() -> banner != null && banner.getAdapter() != null && banner.getAdapter().getCount() == 1 && banner.getHeight() > 0));
        ListView rows = ((PullToRefreshListView) popular.getView().findViewById(R.id.pull_refresh_list_home_right)).getRefreshableView();
        // Selecting the position equal to the header count puts the first host row at the top, so
        // the banner scrolls away and the hosts draw whole.
        rows.setSelection(rows.getHeaderViewsCount());
        return popular;
    }

    @Test
    public void popularAndFollowTabsListTheirHosts() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // 1101 follows 1002 on the server before the screen starts, so the Follow tab has Layla to
        // list and not Amira.
        server.requestAs(1101, "/app/user/follow.php", Map.of("user_id", "1002", "action", "concern"));
        Fragment popular = popular(server);
        View decor = popular.requireActivity().getWindow().getDecorView();
        Fragment home = popular.getParentFragment();
        assertTrue(stepUntil(() -> drawnRows(popular, R.id.pull_refresh_list_home_right).containsAll(List.of("Amira", "Layla"))));
        // The Popular list is asked for as type 1, page 1.
        assertTrue(server.received("/app/index/user_list.php").stream().anyMatch(p -> "1".equals(p.get("type")) && "1".equals(p.get("page"))));
        // Index 1: Popular is the second tab of the home pager.
        assertEquals(1, ((HomeFragment) home).getCurrentIndex());

        AppDriver.touch(withText(decor, "Follow"));
        Fragment follow = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFollowFragment).findFirst().get();
        assertTrue(stepUntil(() -> drawnRows(follow, R.id.pull_refresh_follow_list).contains("Layla")));
        // Checks every text in the tab's view, not just the drawn rows, so Amira appears nowhere
        // in Follow.
        assertFalse(AppDriver.texts(follow.getView()).contains("Amira"));
        // The Follow list is asked for as type 4.
        assertTrue(server.received("/app/index/user_list.php").stream().anyMatch(p -> "4".equals(p.get("type"))));
    }

    @Test
    public void popularTabRingsANormalManWithAnOnlineHost() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // Amira's phone is online: its socket has logged in.
        String session = String.valueOf(server.loginAs(1001).get("session_id"));
        WebSocket amira = new WebSocketFactory().createSocket(server.getWsUrl()).connect();
        amira.sendText("{\"event\":\"login\",\"uid\":1001,\"session_id\":\"" + session + "\"}");
        assertTrue(AppDriver.idleUntil(() -> server.isOnline(1001)));
        // Gives every data source a default `MediaInfo`, so the shadow player can prepare the ring
        // sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Fragment popular = popular(server);
        // the ring reads the home-page call settings that the session's answer stores
        assertTrue(stepUntil(() -> AppDriver.texts(popular.getView()).contains("Amira") && PreferenceHelper.getInstance().getIndexEveryDayToastHost() > 0));
        // the home screen's 2 s start timer arms the shown tab, which rings 30 s later (the session's index_page allows it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 31 s, one second past the 30 s delay, so the ring has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        RingRingActivity ring = J24VideoCallTest.started(popular.requireActivity(), RingRingActivity.class);
        assertTrue(AppDriver.texts(ring.getWindow().getDecorView()).contains("Amira"));
        amira.disconnect();
    }

    @Test
    public void manWithNoSavedTabsOpensAnEmptyHome() throws Exception {
        AppDriver.signIn(1101);
        // a new start after the server sent an empty tab list, which the app saved as it came
        PreferenceHelper.getInstance().saveIndexTabInfo("[]");
        // Clears the `ShareDataManager` singleton by reflection, so the next access builds a new
        // one that reads the saved `"[]"` instead of tabs cached earlier.
        Field shared = ShareDataManager.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the lambda below store the fragment it finds.
        Fragment[] home = new Fragment[1];
        assertTrue(stepUntil(() -> (home[0] = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())) != null && home[0].isResumed()));
        // An empty saved tab list gives a home pager with no pages.
        assertEquals(0, ((ViewPager) home[0].getView().findViewById(R.id.home_viewPager)).getAdapter().getCount());
    }
}

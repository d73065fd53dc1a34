/*
 * Opens the main screen from the splash screen, for the male and female sample users, against the
 * stub server. Choreographer frames are paused before the main screen appears, and until replaces
 * plain idling by moving the main looper clock in fixed steps. closeRecommended is shared by the
 * men's tests, whose main screen first shows a recommended-hosts popup. The tests then check the
 * tab switch, a pushed guard notice that opens a profile, and a host's same-city list.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.fragment.MessageFragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J11MainScreenTest {
    /** The main screen animates without end: frames are paused and the clock moves 50 ms a step (60 s at most). */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time. Each pass idles 50 ms of looper time, then sleeps 10 ms of
        // real time. The condition is checked only after idling, and false is returned once 60 s
        // pass.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A man's main screen opens under the recommended hosts popup: once it shows he closes it, and it fades out. */
    static void closeRecommended(MainActivity main) throws InterruptedException {
        View decor = main.getWindow().getDecorView();
        // A width above zero shows the close view has been laid out, not just added, before it is
        // touched.
        assertTrue(until(() -> decor.findViewById(R.id.tv_layout_recommend_host_pop_closed) != null
                && decor.findViewById(R.id.tv_layout_recommend_host_pop_closed).getWidth() > 0));
        View closed = decor.findViewById(R.id.tv_layout_recommend_host_pop_closed);
        AppDriver.touch(closed);
        // The popup fades out, so the test waits for the view to stop showing instead of asserting
        // at once.
        assertTrue(until(() -> !closed.isShown()));
    }

    @Test
    public void signedInStartShowsTabsNoticeAndRecommendedHosts() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // With the phone-state permission already granted, no permission request interrupts the
        // splash screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen shows its privacy dialog first, and the main screen follows only after
        // agreeing.
        AppDriver.touch(AppDriver.dialog(splash, "privacy").getView().findViewById(R.id.tv_agree));
        // Frames must be paused before the main screen opens, otherwise its endless animation
        // keeps the looper busy.
        ShadowChoreographer.setPaused(true);
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        View decor = main.getWindow().getDecorView();
        String report = "/app/index/recommend_anchor.php";
        // Two recommend_anchor requests are expected. The second carries the three recommended
        // host ids joined by commas.
        assertTrue(until(() -> server.received(report).size() == 2));
        assertEquals("1001,1002,1003", server.received(report).get(1).get("anchor_id"));
        assertTrue(until(() -> AppDriver.texts(decor).containsAll(List.of("Welcome, be kind to everyone", "Match", "Popular", "Discover", "Follow", "Amira", "Layla", "Noor", "Home", "Messages", "Me"))));
        closeRecommended(main);

        AppDriver.touch(main.findViewById(R.id.rl_mail));
        Fragment[] mail = new Fragment[1];
        // The messages tab's fragment is found by its class name tag, and it must be both added
        // and visible.
        assertTrue(until(() -> (mail[0] = main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())) != null && mail[0].isVisible()));
        // The tab index follows the touched tab: 2 for messages, back to 0 for home.
        assertEquals(2, main.getIndex());
        AppDriver.touch(main.findViewById(R.id.rl_home));
        assertTrue(until(mail[0]::isHidden));
        assertEquals(0, main.getIndex());
    }

    @Test
    public void guardNoticeFaceOpensTheHostsProfile() throws Exception {
        // Paused before the splash screen is built, so the paused frames cover the whole start,
        // unlike the first test.
        ShadowChoreographer.setPaused(true);
        StubServer server = AppDriver.server();
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        // peekNextStartedActivity leaves the intent in place so next can still take it.
        assertTrue(until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        closeRecommended(main);
        // The server must see the user online before the push, or the notice has nowhere to go.
        assertTrue(until(() -> server.isOnline(1101)));
        // Omar has become Amira's guard: the notice shows both faces, and hers opens her profile
        server.push(1101, Map.of("event", "notice", "data", Map.of("sub_type", 7, "uid", "1101", "nickname", "Omar", "sex", 1,
                "user_id", "1001", "user_nickname", "Amira", "user_sex", 2)));
        View notice = main.findViewById(com.zenvoza.meet.R.id.notice_view);
        View[] face = new View[1];
        // Besides being shown, the notice must have slid fully into place (translationX 0) before
        // its face is clicked.
        assertTrue(until(() -> (face[0] = notice.findViewById(R.id.iv_right_headimg)) != null && face[0].isShown() && notice.getTranslationX() == 0));
        // (the notice lies at the top of this full-screen window, under the status bar, where touch() does not tap)
        face[0].performClick();
        // The profile opened is the one whose id was sent in the notice's user_id field.
        assertEquals("1001", AppDriver.next(main, UserDetailsActivity.class).getIntent().getStringExtra("USER_ID"));
    }

    @Test
    public void hostStartShowsSameCityList() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Granting coarse location lets the host's home tab use it without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = AppDriver.splashSignedIn(1001);
        assertTrue(until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        // her home tab is the same-city list: past the banner, Omar's row with his status
        View decor = main.getWindow().getDecorView();
        assertTrue(until(() -> main.findViewById(R.id.pull_refresh_list) != null));
        ListView rows = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // At least one data row must exist beyond the header and footer views.
        assertTrue(until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount()));
        // The first data row sits right after the header views, so selecting that index scrolls
        // past the banner.
        rows.setSelection(rows.getHeaderViewsCount());
        assertTrue(until(() -> AppDriver.texts(decor).containsAll(List.of("Omar", main.getString(R.string.can_message)))));
        // These tab labels are checked once, after the list shows its first data row.
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).containsAll(List.of("Nearby", "Recommended")));
    }
}

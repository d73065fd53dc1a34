package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MatchingActivity;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.widget.MacthView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The server outlives each test: the no-free-host test blocks every host for good, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class J13RandomMatchTest {
    /** Moves the paused clock by 100 ms steps (the match screens animate without end), 60 s real time at most. */
    private static boolean clockUntil(BooleanSupplier ok) throws InterruptedException {
        long stop = System.currentTimeMillis() + 60000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > stop) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return true;
    }

    /** The next screen the activity starts as the clock moves (passing over permission prompts, which name none). */
    private static Intent startedBy(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        assertTrue(clockUntil(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            found[0] = started != null && started.getComponent() != null ? started : found[0];
            return found[0] != null;
        }));
        return found[0];
    }

    /** Omar's start from Splash, which keeps the server's match switch (on: the match page offers its button), to Main with its popup closed. */
    private static MainActivity main() throws Exception {
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        assertTrue(clockUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        J11MainScreenTest.closeRecommended(main);
        return main;
    }

    @Test
    public void matchButtonFindsFreeHostThenNonVipGoesToMembership() throws Exception {
        StubServer server = AppDriver.server();
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(music -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = main();
        assertTrue(clockUntil(() -> !server.received("/app/user/match_user_list.php").isEmpty()));
        assertEquals("50", server.received("/app/user/match_user_list.php").get(0).get("count"));

        AppDriver.touch(main.findViewById(com.zenvoza.meet.R.id.svga_match));
        // the tap in the pager is a click once the paused clock moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MatchingActivity matching = AppDriver.next(main, MatchingActivity.class);
        Intent call = startedBy(matching);
        assertEquals(1, server.received("/app/paycall/free.php").size());
        // The free host (1001) is found; Omar is not VIP and has no free video, so canCall sends him to membership (48).
        assertEquals(MembershipActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(48, call.getIntExtra(MembershipActivity.ORDER_FROM_TYPE, 0));
    }

    @Test
    public void noFreeHostLooksFourTimesThenGoesBackToMainWithNoMatchingData() throws Exception {
        StubServer server = AppDriver.server();
        for (int host = 1001; host <= 1004; host++) {
            server.requestAs(1101, "/app/report/tipoff.php", Map.of("user_id", String.valueOf(host), "black", "1"));
        }
        int before = server.received("/app/paycall/free.php").size(), lists = server.received("/app/user/match_user_list.php").size();
        ShadowChoreographer.setPaused(true);
        // a minute-long track: looping a 1 s one, the stand-in player's events take most of each step and the clock crawls
        ShadowMediaPlayer.setMediaInfoProvider(music -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = main();
        assertTrue(clockUntil(() -> server.received("/app/user/match_user_list.php").size() > lists));
        AppDriver.touch(main.findViewById(com.zenvoza.meet.R.id.svga_match));
        // the tap in the pager is a click once the paused clock moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MatchingActivity matching = AppDriver.next(main, MatchingActivity.class);
        // free.php finds nobody: the lookup is asked again 10 s after each answer, and the fourth empty answer ends the match
        Intent back = startedBy(matching);
        assertEquals(4, server.received("/app/paycall/free.php").size() - before);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(matching.getString(R.string.no_matching_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchHeartsStopWhenTheViewIsTakenOffAndFlyAgainWhenItIsBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        MacthView match = new MacthView(screen);
        content.addView(match);
        // the last of the three hearts starts flying about 1 s after the view is shown
        View heart = ((ViewGroup) match.findViewById(R.id.fl_fly_heart)).getChildAt(2);
        assertTrue(clockUntil(() -> heart.getScaleX() < 1));
        // the screen lets the view go: its endless animations end with it
        content.removeView(match);
        float left = heart.getScaleX();
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(left, heart.getScaleX(), 0f);
        // shown again, the hearts fly again
        content.addView(match);
        assertTrue(clockUntil(() -> heart.getScaleX() != left));
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MatchingActivity;
import com.synenix.xy.activity.MembershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J13RandomMatchTest {
    /** Moves the paused clock by 100 ms steps (the match screens animate without end), 20 s real time at most. */
    private static boolean clockUntil(BooleanSupplier ok) throws InterruptedException {
        long stop = System.currentTimeMillis() + 20000;
        while (!ok.getAsBoolean()) {
            if (System.currentTimeMillis() > stop) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return true;
    }

    @Test
    public void matchButtonFindsFreeHostThenNonVipGoesToMembership() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(music -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(clockUntil(() -> !server.received("/app/user/match_user_list.php").isEmpty()));
        assertEquals("50", server.received("/app/user/match_user_list.php").get(0).get("count"));

        main.findViewById(com.zenvoza.meet.R.id.svga_match).performClick();
        MatchingActivity matching = (MatchingActivity) AppDriver.next(main);
        Intent[] call = new Intent[1];
        assertTrue(clockUntil(() -> {
            Intent started = shadowOf(matching).getNextStartedActivity();
            call[0] = started != null && started.getComponent() != null ? started : call[0];
            return call[0] != null;
        }));
        assertEquals(1, server.received("/app/paycall/free.php").size());
        // The free host (1001) is found; Omar is not VIP and has no free video, so canCall sends him to membership (48).
        assertEquals(MembershipActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals(48, call[0].getIntExtra(MembershipActivity.ORDER_FROM_TYPE, 0));
    }
}

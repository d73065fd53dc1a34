package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.activity.SplashActivity;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ShareDataManager;
import androidx.recyclerview.widget.RecyclerView;
import com.weltatix.game.activitys.LivePlayingWeltatixActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J42GameRoomTest {
    @Test
    public void signedInUserBetsInTheGameRoomAndTheServersRoundSettlesIt() throws Exception {
        LivePlayingWeltatixActivity room = gameOpenedInTheRoom();
        StubServer server = AppDriver.server();
        // from here the app's clock keeps time with the server's, as on a phone: the table counts the round down from the time it opens
        assertTrue(live(() -> room.findViewById(R.id.tv_poker_bet) != null && room.findViewById(R.id.tv_poker_bet).isShown()));
        // a round bets for 10 s, closes for 3 s, then shows its result for 5 s: wait for one with 5 s or more to bet in
        View table = room.findViewById(R.id.pgv_game_max);
        TextView limit = table.findViewById(R.id.tv_poker_limit);
        assertTrue(live(() -> limit.getText().toString().matches("[5-9]|10")));
        // a tap on each area bets the first chip (10 gold) there over pomelo: one area wins and pays twice its stake
        for (int area : new int[]{R.id.area_a, R.id.area_b, R.id.area_c}) {
            AppDriver.touch(room.findViewById(area));
        }
        assertTrue(live(() -> AppUser.getInstance().getUser().getGiftCount() == 470));
        assertEquals(470, server.user(1101).get("gift_count"));
        // each area's pot counts every bet in it, his own among them, beside his stake there
        TextView pot = table.findViewById(R.id.tv_pot_b);
        assertTrue(live(() -> (room.getString(R.string.poker_plus_max_pot) + "10/10").equals(pot.getText().toString())));
        // the server's timer ends the betting and, after the close, pushes the result; the table reveals it as time passes
        View bet = table.findViewById(R.id.tv_poker_bet);
        TextView toast = table.findViewById(R.id.imgv_poker_toast);
        String[] closing = new String[1];
        long[] ranOut = {0};
        assertTrue(live(() -> {
            if (bet.getVisibility() == View.VISIBLE) {
                closing[0] = toast.getText().toString();
                ranOut[0] = ranOut[0] == 0 && "0".equals(limit.getText().toString()) ? SystemClock.uptimeMillis() : ranOut[0];
            }
            return bet.getVisibility() != View.VISIBLE;
        }));
        // the result came after the round's close: the countdown had run out a while before, and time's up had asked to show cards
        assertTrue(ranOut[0] > 0 && SystemClock.uptimeMillis() - ranOut[0] >= 1000);
        assertEquals(room.getString(R.string.poker_show_card), closing[0]);
        assertEquals(490, server.user(1101).get("gift_count"));
        String won = room.getString(R.string.poker_win_success_coin_tip1) + 20 + room.getString(R.string.poker_win_success_coin_tip2);
        for (int k = 0; k < 100 && !won.equals(toast.getText().toString()); k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(won, toast.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("490", ((TextView) table.findViewById(R.id.tv_poker_gold)).getText().toString());
    }

    @Test
    public void rankingCountsDownToItsNextUpdateInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            LivePlayingWeltatixActivity room = gameOpenedInTheRoom();
            assertTrue(live(() -> room.findViewById(R.id.imgv_poker_ranking) != null && room.findViewById(R.id.imgv_poker_ranking).isShown()));
            // the ranking tells when it next updates: the server's next_update is one round (18 s), shown as minutes and seconds
            AppDriver.touch(room.findViewById(R.id.imgv_poker_ranking));
            String[] shown = new String[1];
            assertTrue(live(() -> {
                TextView update = room.findViewById(R.id.tv_dino_update);
                return update != null && (shown[0] = update.getText().toString()).startsWith(room.getString(R.string.dino_living_hot_update, ""));
            }));
            assertTrue(shown[0], shown[0].matches(room.getString(R.string.dino_living_hot_update, "00:(0\\d|1[0-8])")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** How far the app's clock is ahead of the real one, fixed when the app first runs live. */
    private static Long ahead;

    /** Omar, signed in, enters the game room from Main and touches the poker game in its menu. */
    private static LivePlayingWeltatixActivity gameOpenedInTheRoom() throws Exception {
        SplashActivity splash = AppDriver.splashSignedIn(1101);
        StubServer server = AppDriver.server();
        assertTrue(AppDriver.idleUntil(() -> !SharedPrefencesUtils.getString("game_socket_connection").isEmpty()));
        Activity main = AppDriver.mainStartedBy(splash);
        ApplicationUtil.goToRoomActivityPlus(main, ShareDataManager.getInstance().getGameInfo());
        Intent[] started = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(LivePlayingWeltatixActivity.class.getName())));
        LivePlayingWeltatixActivity room = Robolectric.buildActivity(LivePlayingWeltatixActivity.class, started[0]).setup().get();
        assertTrue(AppDriver.idleUntil(() -> server.inGameRoom(1101)));
        // the room's game menu lists the poker game from session.php's gameInfo; its tile opens the table
        RecyclerView menu = room.findViewById(R.id.rv_game_menu);
        assertTrue(AppDriver.idleUntil(() -> menu.getChildCount() == 1));
        AppDriver.touch(menu.getChildAt(0));
        return room;
    }

    /**
     * Lets the app run as on a phone, its clock keeping time with the server's since it first ran live, until the condition
     * holds (or 20 s pass). The clock is set before each task, one task at a time: what the network threads post meanwhile
     * carries the time it came, and the condition sees each state the screen passes through, however slowly a busy machine runs.
     */
    private static boolean live(BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        ahead = ahead == null ? SystemClock.uptimeMillis() - start : ahead;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > start + 20000) {
                return false;
            }
            SystemClock.setCurrentTimeMillis(ahead + System.currentTimeMillis());
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return true;
    }
}

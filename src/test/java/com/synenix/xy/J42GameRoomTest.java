package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J42GameRoomTest {
    @Test
    public void signedInUserEntersGameRoomAndBetsOverPomelo() throws Exception {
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
        menu.getChildAt(0).performClick();
        assertTrue(AppDriver.idleUntil(() -> room.findViewById(R.id.tv_poker_bet) != null && room.findViewById(R.id.tv_poker_bet).isShown()));
        // a tap on the left area bets the first chip (10 gold) over pomelo
        room.findViewById(R.id.area_a).performClick();
        assertTrue(AppDriver.idleUntil(() -> AppUser.getInstance().getUser().getGiftCount() == 490));
        assertEquals(490, server.user(1101).get("gift_count"));
    }
}

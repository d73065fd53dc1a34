/*
 * Drives a chat screen through a gift send against a stub server. User 1101 first buys VIP through
 * the web-pay URL and the stub completes that order. The test then opens the gift panel, picks a
 * count and presses Send. Its assertions check the server side of the send: the sender's
 * gift_count drops by 10, the host's diamond rises by 10, and a giftLog row is addressed to 1001.
 * They also check the balance shown on screen and the panel's layout and backpack tab.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.util.PayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J31GiftTest {
    /**
     * Server rows hold their numbers as Number, so the value is cast before intValue; a missing
     * key gives null and a NullPointerException.
     */
    private static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }

    @Test
    public void vipSendsRoseInChatGoldTakenHostCredited() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        ChatUser host = new ChatUser();
        host.mId = 1001;
        host.mNickname = "Amira";
        host.sex = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("jsonChatTarget", new Gson().toJson(host));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Omar buys VIP by web pay (as ThirdPayDialogFragment does) and the pay host completes the order.
        int before = server.rows("orders").size();
        PayUtil.getPayUrl(chat, 11, 2, 0, 0, true);
        assertTrue(AppDriver.idleUntil(() -> {
            try {
                return server.rows("orders").size() > before;
            } catch (Exception e) {
                return false;
            }
        }));
        List<Map<String, Object>> orders = server.rows("orders");
        // The newest row is taken as the order just created, and completeOrder's boolean is
        // asserted, so a failed completion stops the test here.
        assertTrue(server.completeOrder((String) orders.get(orders.size() - 1).get("order_id")));
        AppDriver.signIn(1101);
        // Both balances are read after the VIP purchase, so the later checks compare against those
        // values: a send of 10 must leave gold - 10 and diamonds + 10.
        int gold = num(server.user(1101), "gift_count"), diamonds = num(server.user(1001), "diamond");

        AppDriver.touch(chat.findViewById(R.id.iv_present));
        assertTrue(AppDriver.idleUntil(() -> chat.findViewById(R.id.panel).getVisibility() == View.VISIBLE));
        View panel = chat.findViewById(R.id.panel), send = panel.findViewById(R.id.tv_present2), menu = panel.findViewById(R.id.layout_menu);
        // the gift page shows the rose with room; the count menu opens above the row of balance, count and Send
        assertTrue(AppDriver.texts(AppDriver.shown(((ViewGroup) ((ViewGroup) panel.findViewById(R.id.vp)).getChildAt(0)).getChildAt(0))).contains("Rose"));
        AppDriver.touch(panel.findViewById(R.id.btn_menu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int[] menuAt = new int[2], sendAt = new int[2];
        AppDriver.shown(menu).getLocationInWindow(menuAt);
        send.getLocationInWindow(sendAt);
        // In window coordinates the menu's bottom edge (top y plus height) must not pass the top
        // of the Send button; a menu at y 400 with height 200 needs Send at y 600 or lower.
        assertTrue(menuAt[1] + menu.getHeight() <= sendAt[1]);
        AppDriver.touch(panel.findViewById(R.id.layout_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Picking a count from the menu must close the menu before Send is touched.
        assertEquals(View.GONE, menu.getVisibility());
        AppDriver.touch(send);
        assertTrue(AppDriver.idleUntil(() -> num(server.user(1101), "gift_count") == gold - 10));
        assertEquals(diamonds + 10, num(server.user(1001), "diamond"));
        assertEquals(1001, num(server.rows("giftLog").get(server.rows("giftLog").size() - 1), "to"));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.getWindow().getDecorView()).contains(String.valueOf(gold - 10))));
        // the backpack tab lists the two roses Omar holds
        AppDriver.touch(chat.findViewById(R.id.panel).findViewById(R.id.tv_tab_backpack));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(chat.findViewById(R.id.panel)).contains("x2")));
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.PayActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.fragment.ModifyChargeFragment;
import com.synenix.xy.util.ReadOldManager;
import com.synenix.xy.viewModel.SubscribeMemberViewModel;
import com.synenix.xy.widget.LuckyPanelView;
import com.cj.lib.app.http.HttpClient;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class J30SubscribeVipTest {
    @Test
    public void vipPlanPaidByCardMakesOmarNoble() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeMemberActivity.start(from, 23, 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SubscribeMemberActivity page = Robolectric.buildActivity(SubscribeMemberActivity.class, intent).setup().get();
        Fragment vip = page.getSupportFragmentManager().getFragments().get(0);
        RecyclerView plans = vip.getView().findViewById(R.id.payList);
        assertTrue(AppDriver.idleUntil(() -> plans.getAdapter().getItemCount() == 1));
        // its tile says what the plan buys (1 Month), its price and tip
        assertTrue(AppDriver.idleUntil(() -> plans.getChildCount() == 1));
        assertEquals(List.of("1", "Month", "9.99", "Popular"), AppDriver.texts(plans.getChildAt(0)));
        // Card first: the plan's order is placed (one order left before the discount is asked) and its pay page opens
        int before = server.rows("orders").size();
        payWith(vip, 1);
        Intent[] pay = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (pay[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        List<Map<String, Object>> orders = server.rows("orders");
        assertEquals("11", orders.get(before).get("product"));
        assertEquals("2", server.received("/app/pay/pay_url.php").get(0).get("pay_type"));
        // closing the pay page unpaid tells the plan page, which asks for the discount draw and is granted it
        Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get().onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> server.user(1101).containsKey("vip_discount_granted")));
        assertEquals(1, server.received("/api/pay/get_vip_discount").size());
        // the plan page has the answer (the server grants before it answers)
        assertTrue(AppDriver.idleUntil(() -> new ViewModelProvider(vip).get(SubscribeMemberViewModel.class).getPayWays().getValue().getDiscountInfoBean().getIs_get_discount() == 1));
        // leaving the page opens the draw panel with Omar's discount; he closes it
        int d = ((Number) server.user(1101).get("vip_discount")).intValue();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        LuckyPanelView panel = page.findViewById(R.id.lpv_layout_luck_panel_pop_draw);
        assertTrue(AppDriver.texts(panel).contains(page.getString(R.string.luck_panel_discount, d + "%")));
        AppDriver.touch(page.findViewById(R.id.iv_layout_luck_panel_pop_close));
        assertNull(page.findViewById(R.id.lpv_layout_luck_panel_pop_draw));
        // Google Play: Omar closes Play's sheet unpaid, a missed draw, so leaving opens the panel again (the discount is not asked twice)
        payWith(vip, 0);
        assertTrue(AppDriver.idleUntil(() -> SharedPrefencesUtils.getInt("noDrawTimes" + AppUser.getInstance().getUid()) == 1));
        assertEquals("11", server.rows("orders").get(before + 1).get("product"));
        page.onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.lpv_layout_luck_panel_pop_draw) != null));
        assertEquals(1, server.received("/api/pay/get_vip_discount").size());
        // the draw: the wheel spins, stops, and the plan page shows the discount won
        AppDriver.touch(page.findViewById(R.id.iv_layout_luck_panel_pop_draw));
        LuckyPanelView drawn = page.findViewById(R.id.lpv_layout_luck_panel_pop_draw);
        // the eight tiles lie apart on the wheel, each in its own third of it
        Set<Rect> tiles = new HashSet<>();
        for (int id : new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item6, R.id.item7, R.id.item8, R.id.item9}) {
            View tile = drawn.findViewById(id);
            Rect at = new Rect();
            tile.getDrawingRect(at);
            drawn.offsetDescendantRectToMyCoords(tile, at);
            assertTrue(at.toShortString(), new Rect(0, 0, drawn.getWidth(), drawn.getHeight()).contains(at) && at.height() > drawn.getHeight() / 4 && tiles.add(at));
        }
        assertTrue(AppDriver.idleUntil(drawn::isGameRunning));
        for (int i = 0; i < 100 && page.findViewById(R.id.tv_layout_luck_panel_winning_pop_discount_money) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String price = String.format("%.2f", 9.99 * (100 - d) / 100);
        assertEquals(page.getString(R.string.luck_panel_winning_pop_discount_money_only, price),
                ((TextView) page.findViewById(R.id.tv_layout_luck_panel_winning_pop_discount_money)).getText().toString());
        assertEquals(page.getString(R.string.luck_panel_winning_pop_discount_money, price), ((TextView) vip.getView().findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(d + "% off vip_month", ((TextView) vip.getView().findViewById(R.id.tv_fragment_subscribe_memeber_vip_discount)).getText().toString());
        // the discounted plan paid by card: its pay page asks the drawn price
        vip.getView().findViewById(R.id.cl_fragment_subscribe_memeber_vip_discount).performClick();
        pick(vip, 1);
        PayActivity card = AppDriver.next(page, PayActivity.class);
        try (Response html = HttpClient.create(10000).getClient().newCall(new Request.Builder().url(shadowOf(J41WebPagesTest.web(card)).getLastLoadedUrl()).build()).execute()) {
            assertTrue(html.body().string().contains("vip_month: " + price + " USD"));
        }
        assertTrue(server.completeOrder((String) orders.get(before).get("order_id")));
        assertEquals(1, ((Number) server.user(1101).get("noble")).intValue());
    }

    @Test
    public void readMessagesReportSaysItCameFromTheChatScreen() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        int sent = server.received("/api/chat/first_pay_read_chat").size();
        // the report the plan page sends after a purchase, the page opened from a chat
        ReadOldManager.getInstance().reportMsg(true);
        assertTrue(AppDriver.idleUntil(() -> server.received("/api/chat/first_pay_read_chat").size() == sent + 1));
        assertEquals("1", server.received("/api/chat/first_pay_read_chat").get(sent).get("is_chat_ui"));
    }

    /** Pays for the selected plan the way the list shows at that place. */
    private static void payWith(Fragment vip, int way) {
        AppDriver.touch(vip.getView().findViewById(R.id.tvPay));
        pick(vip, way);
    }

    /** Picks a way to pay in the list the plan page shows. */
    private static void pick(Fragment vip, int way) {
        String tag = ModifyChargeFragment.class.getSimpleName();
        DialogFragment[] ways = new DialogFragment[1];
        assertTrue(AppDriver.idleUntil(() -> (ways[0] = (DialogFragment) vip.getChildFragmentManager().findFragmentByTag(tag)) != null && ways[0].getView() != null));
        RecyclerView list = ways[0].getView().findViewById(com.zenvoza.meet.R.id.tv_charge);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("[Google Play, Card]", AppDriver.texts(list).toString());
        AppDriver.touch(list.getChildAt(way).findViewById(R.id.rl_dialog_item));
    }
}

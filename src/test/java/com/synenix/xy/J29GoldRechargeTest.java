/*
 * Tests gold recharge on MembershipActivity through Google Play billing against the stub server.
 * One test places an order, leaves it unpaid and checks that nothing is credited or started. The
 * other sets a test purchase on BillingClient, waits for the server to verify and credit it, then
 * shows that the same token sent again does not credit twice and that a product with no matching
 * order is refused. settle gives background work a fixed wall-clock window to run.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.synenix.xy.activity.MembershipActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J29GoldRechargeTest {
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition only turns true once ms of wall-clock time has passed, so this keeps
        // idling the app for that long; its result is not checked.
        AppDriver.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void googlePlayRechargeOrdersButUnpaidCreditsNothing() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        int before = server.rows("orders").size();
        MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        // The grid may not be inflated yet, so it is null-checked before its two price entries are
        // counted.
        assertTrue(AppDriver.idleUntil(() -> page.findViewById(R.id.gv_recharge_price) != null
                && ((GridView) page.findViewById(R.id.gv_recharge_price)).getCount() == 2));
        // 500 is the starting gold balance, the same figure the unpaid test asserts again at the
        // end.
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("500"));
        // Omar opens the card row, which closes Google Play's, then picks Google Play again
        LinearLayout ways = page.findViewById(R.id.ll_recharge_way);
        // Child 1 is the card row; opening it selects its radio button and collapses Google Play's
        // details.
        AppDriver.touch(ways.getChildAt(1).findViewById(R.id.rl_title));
        assertTrue(ways.getChildAt(1).findViewById(R.id.rb_pay_way).isSelected());
        assertEquals(View.GONE, ways.getChildAt(0).findViewById(R.id.llyt_more).getVisibility());
        // Reopening Google Play (child 0) collapses the card row in turn.
        AppDriver.touch(ways.getChildAt(0).findViewById(R.id.rl_title));
        assertEquals(View.GONE, ways.getChildAt(1).findViewById(R.id.llyt_more).getVisibility());
        GridView prices = page.findViewById(R.id.gv_recharge_price);
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        AppDriver.touch(page.findViewById(R.id.btn_recharge));
        assertTrue(AppDriver.idleUntil(() -> {
            try {
                // rows() can throw, so a failure counts as "not yet".
                return server.rows("orders").size() == before + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        List<Map<String, Object>> orders = server.rows("orders");
        Map<String, Object> order = orders.get(orders.size() - 1);
        // Product "1" is the first price entry clicked above.
        assertEquals("1", String.valueOf(order.get("product")));
        assertEquals(1101, ((Number) order.get("uid")).intValue());
        // Two seconds lets any late callback run before the unpaid state is checked.
        settle(2000);
        // Status 0 means the order is still unpaid.
        assertEquals(0, ((Number) server.rows("orders").get(orders.size() - 1).get("status")).intValue());
        assertEquals(500, ((Number) server.user(1101).get("gift_count")).intValue());
        // Both the server record and the in-memory user stay at 500.
        assertEquals(500, AppUser.getInstance().getUser().getGiftCount());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void googlePlayPurchaseIsCreditedAndShown() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The test purchase is gold_100 with token t1, returned when the Play flow runs.
        BillingClient.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.synenix.xy\",\"purchaseToken\":\"t1\",\"productIds\":[\"gold_100\"]}", ""));
        ActivityController<MembershipActivity> shown = Robolectric.buildActivity(MembershipActivity.class).setup();
        assertTrue(AppDriver.idleUntil(() -> shown.get().findViewById(R.id.gv_recharge_price) != null
                && ((GridView) shown.get().findViewById(R.id.gv_recharge_price)).getCount() == 2));
        GridView prices = shown.get().findViewById(R.id.gv_recharge_price);
        prices.performItemClick(prices.getChildAt(0), 0, 0);
        AppDriver.touch(shown.get().findViewById(R.id.btn_recharge));
        // Play's sheet closes over the page: on resuming, the page has the purchase verified
        assertTrue(AppDriver.idleUntil(() -> {
            // Each poll pauses and resumes the page, as closing Play's sheet would, because the
            // page verifies the purchase on resume.
            shown.pause().resume();
            // 600 is the starting 500 plus the 100 from gold_100.
            return ((Number) server.user(1101).get("gift_count")).intValue() == 600;
        }));
        MembershipActivity again = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(again.getWindow().getDecorView()).contains("600")));
        // the same purchase verified again is not credited twice; a purchase no open order matches is refused
        server.requestAs(1101, "/app/pay/google_callback.php", Map.of("productId", "gold_100", "purchaseToken", "t1"));
        // gold_600 with token t2 has no open order, so the server answers code 404.
        assertEquals(404, ((Map<?, ?>) server.requestAs(1101, "/app/pay/google_callback.php", Map.of("productId", "gold_600", "purchaseToken", "t2"))).get("code"));
        // Still 600: neither the replayed token nor the refused purchase added gold.
        assertEquals(600, ((Number) server.user(1101).get("gift_count")).intValue());
    }
}

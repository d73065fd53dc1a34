package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.PayActivity;
import com.synenix.xy.activity.SubscribeMemberActivity;
import com.synenix.xy.bean.DiscountInfoBean;
import com.synenix.xy.databinding.FragmentSubscribeMemberBinding;
import com.synenix.xy.fragment.ModifyChargeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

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
        // Google Play first: the plan's monthly offer is launched, Omar closes Play's sheet unpaid, and the discount draw is granted
        payWith(vip, 0);
        assertTrue(AppDriver.idleUntil(() -> server.received("/api/pay/get_vip_discount").size() == 1));
        assertEquals("11", server.rows("orders").get(server.rows("orders").size() - 1).get("product"));
        assertTrue(AppDriver.idleUntil(() -> server.user(1101).containsKey("vip_discount_granted")));
        int before = server.rows("orders").size();
        payWith(vip, 1);
        Intent[] pay = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (pay[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        List<Map<String, Object>> orders = server.rows("orders");
        assertEquals("11", orders.get(before).get("product"));
        assertEquals("2", server.received("/app/pay/pay_url.php").get(0).get("pay_type"));
        // closing the pay page unpaid tells the plan page, which asks whether a discount is on offer (pay_switch_vip gives no discount_info yet: one is set here)
        DiscountInfoBean discount = new DiscountInfoBean(new JSONObject(), null);
        ((FragmentSubscribeMemberBinding) DataBindingUtil.getBinding(vip.getView())).getViewModel().getPayWays().getValue().setDiscountInfoBean(discount);
        Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get().onBackPressed();
        assertTrue(AppDriver.idleUntil(() -> discount.getIs_get_discount() == 1));
        assertEquals(1, server.received("/api/pay/get_vip_discount").size());
        assertEquals(-1, discount.getGet_discount_order_count());
        assertTrue(server.completeOrder((String) orders.get(before).get("order_id")));
        assertEquals(1, ((Number) server.user(1101).get("noble")).intValue());
    }

    /** Pays for the selected plan the way the list shows at that place. */
    private static void payWith(Fragment vip, int way) {
        vip.getView().findViewById(R.id.tvPay).performClick();
        String tag = ModifyChargeFragment.class.getSimpleName();
        DialogFragment[] ways = new DialogFragment[1];
        assertTrue(AppDriver.idleUntil(() -> (ways[0] = (DialogFragment) vip.getChildFragmentManager().findFragmentByTag(tag)) != null && ways[0].getView() != null));
        RecyclerView list = ways[0].getView().findViewById(com.zenvoza.meet.R.id.tv_charge);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("[Google Play, Card]", AppDriver.texts(list).toString());
        list.getChildAt(way).findViewById(R.id.rl_dialog_item).performClick();
    }
}

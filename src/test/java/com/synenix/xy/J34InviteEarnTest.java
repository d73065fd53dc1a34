package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.EarnPlanActivity;
import com.synenix.xy.activity.ExtendDetailActivity;
import com.synenix.xy.fragment.RechargeGoldFragment;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J34InviteEarnTest {
    private static int num(StubServer server, int uid, String key) {
        return ((Number) server.user(uid).get(key)).intValue();
    }

    @Test
    public void hostTurnsThirtyGiftDiamondsIntoGold() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AsyncHttpHelper.RequestParams gift = new AsyncHttpHelper.RequestParams();
        gift.put("user_id", "1001");
        gift.put("gid", "2");
        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", gift, (ok, obj) -> { });
        assertTrue(AppDriver.idleUntil(() -> num(server, 1001, "diamond") == 50));
        int gold = num(server, 1001, "gift_count");

        AppDriver.signIn(1001);
        EarnPlanActivity earn = Robolectric.buildActivity(EarnPlanActivity.class).setup().get();
        // Amira invited Omar: her share of the 50 gold he spent (30 %) is what she earned
        assertTrue(AppDriver.idleUntil(() -> "15.0".contentEquals(((TextView) earn.findViewById(R.id.tv_sum)).getText())));
        ViewGroup shown = earn.findViewById(android.R.id.content);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(shown).subList(0, 2).equals(List.of("1001", "50"))));
        assertTrue(AppDriver.texts(shown).containsAll(List.of("Invite friends", "Exchange diamonds for gold", "Reward details")));
        earn.findViewById(R.id.tv_extend).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && AppDriver.texts(share.findViewById(android.R.id.content)).containsAll(List.of("WhatsApp", "Moments", "Instagram", "Facebook")));
        share.dismiss();
        earn.findViewById(R.id.tv_recharge).performClick();
        DialogFragment exchange = AppDriver.dialog(earn, RechargeGoldFragment.class.getName());
        assertTrue(AppDriver.texts(exchange.getView()).containsAll(List.of("Cancel", "Confirm")));
        ((EditText) exchange.getView().findViewById(R.id.etDiamond)).setText("30");
        exchange.getView().findViewById(R.id.tvConfirm).performClick();
        assertTrue(AppDriver.idleUntil(() -> num(server, 1001, "diamond") == 20));
        assertEquals(gold + 30, num(server, 1001, "gift_count"));
        assertTrue(AppDriver.idleUntil(() -> AppUser.getInstance().getUserInfo().getDiamond() == 20 && exchange.getDialog() == null));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(shown).subList(0, 2).equals(List.of("1001", "20"))));

        earn.findViewById(com.zenvoza.meet.R.id.header_tv_confirm).performClick();
        ListView invites = AppDriver.next(earn, ExtendDetailActivity.class).findViewById(R.id.lv_invite);
        assertTrue(AppDriver.texts(invites.getAdapter().getView(0, null, invites)).containsAll(List.of("Omar", "15", "50")));
    }
}

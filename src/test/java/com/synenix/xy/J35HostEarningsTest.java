/*
 * Robolectric end-to-end tests drive a host's earnings screens against an in-process StubServer:
 * binding a payout account, auto-replies, setting a call price, reading income tabs and
 * withdrawing gold. Each test prepares state either through AppDriver.signIn or through
 * server.requestAs calls made as other users, then builds activities, clicks their views and waits
 * with AppDriver.idleUntil until server records or on-screen text match. Screens opened by a click
 * are fetched with J24VideoCallTest.started. The helper last returns the newest request a path
 * received, and tab returns a tab fragment's view once it exists. The gold_ratio test edits the
 * config data and puts gold_ratio back to 100 in a finally block.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.AudioModelActivity;
import com.synenix.xy.activity.BindAliActivity;
import com.synenix.xy.activity.IncomeActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.ModifyChargesActivity;
import com.synenix.xy.activity.WithdrawActivity;
import com.synenix.xy.activity.WithdrawNotesActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.fragment.EarnMoneyFragment;
import com.synenix.xy.fragment.MineFragment;
import com.synenix.xy.fragment.ModifyChargeFragment;
import com.synenix.xy.fragment.WebViewDialogFragment;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J35HostEarningsTest {
    @Test
    public void hostBindsHerPayoutAccount() throws Exception {
        // signIn returns the stub server with user 1001 signed in. The test then checks both the
        // server's user record and the app's cached AppUser.
        StubServer server = AppDriver.signIn(1001);
        BindAliActivity bind = Robolectric.buildActivity(BindAliActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_bind_ali_account)).setText("amira@example.com");
        ((EditText) bind.findViewById(R.id.et_bind_ali_code_get)).setText("1234");
        // Tapping bind raises a confirm dialog. Index 1 of its item row is then tapped, and the
        // asserts below pass only if that choice sends the bind request.
        bind.findViewById(R.id.tv_bind_ali_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((ViewGroup) confirm.findViewById(R.id.ll_dialog_theme_items)).getChildAt(1).performClick();
        // The server record updates first. The auth_code is read from the first bind request the
        // server received, and the app's own AppUser copy is checked only after that.
        assertTrue(AppDriver.idleUntil(() -> "amira@example.com".equals(server.user(1001).get("alipay_id"))));
        assertEquals("1234", server.received("/app/paycall/bind_alipay.php").get(0).get("auth_code"));
        assertTrue(AppDriver.idleUntil(() -> "amira@example.com".equals(AppUser.getInstance().getUser().getAlipay_id())));
    }

    @Test
    public void hostAutoRepliesSetsHerPriceAndWithdrawsHerEarnings() throws Exception {
        // Everything up to the sign-in of 1003 is seeded on the server alone. 1101 sends 1003 a
        // gift and a message, and 1003 changes 100 diamonds to gold, buys a pack and uploads a
        // greeting.
        StubServer server = AppDriver.server();
        server.loginAs(1101);
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1003", "gid", "2", "num", "2"));
        server.requestAs(1101, "/app/mailbox/send_message.php", Map.of("user_id", "1003", "content", "Hi Noor"));
        server.requestAs(1003, "/app/spread/diamond_change_gold.php", Map.of("change_number", "100"));
        // and she buys the 600 gold pack
        server.completeOrder(String.valueOf(((Map<?, ?>) ((Map<?, ?>) server.requestAs(1003, "/app/pay/inner_pay_order.php", Map.of("consume_type", "2"))).get("data")).get("order_id")));
        server.requestAs(1003, "/app/paycall/upload_audio_greeting.php", Map.of("audio_url", server.getFileDomain() + "/greeting.aac", "audio_len", "3"));
        // Omar has a free call left: he calls Noor, she answers, he hangs up; the minute she earns is free-call income and he pays nothing
        server.grantFreeCall(1101);
        // Omar's gold is taken before the call. Equality after the hang-up shows the free call
        // charged him nothing.
        int omar = ((Number) server.user(1101).get("gift_count")).intValue();
        server.requestAs(1101, "/app/paycall/call.php", Map.of("user_id", "1003", "type", "1"));
        // lastCall gives the newest call row, and its id ties the answer and the hang-up to this
        // same call.
        String callId = String.valueOf(J24VideoCallTest.lastCall(server).get("id"));
        server.requestAs(1003, "/app/paycall/answer.php", Map.of("user_id", "1101", "type", "1", "call_id", callId));
        server.requestAs(1101, "/app/paycall/hang_up.php", Map.of("user_id", "1003", "type", "1", "call_id", callId));
        assertEquals(omar, ((Number) server.user(1101).get("gift_count")).intValue());
        // Noor's gold after all the seeding. It is the base for every balance and withdrawal
        // figure checked below.
        int gold = ((Number) server.user(1003).get("gift_count")).intValue();
        AppDriver.signIn(1003);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().visible().get();
        main.findViewById(R.id.rl_assist).performClick();
        // tab blocks until the fragment tagged with EarnMoneyFragment's class name has a view.
        View earn = tab(main, EarnMoneyFragment.class);
        // The match is a substring test on the stringified text list, so any text on the tab that
        // contains 60 satisfies it.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(earn).toString().contains("60")));
        Dialog[] offer = new Dialog[1];
        // The one-element array lets the lambda hand out the first shown dialog that has a
        // tv_dialog_confirm view, which is the offer that is then confirmed.
        assertTrue(AppDriver.idleUntil(() -> (offer[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_dialog_confirm) != null).findFirst().orElse(null)) != null));
        offer[0].findViewById(R.id.tv_dialog_confirm).performClick();
        // After the confirm, the app opens a chat target for 1101. The trusteeship switch is on,
        // the first message is flagged as automatic, and the server has the same text stored from
        // 1003 to 1101.
        assertTrue(AppDriver.idleUntil(() -> main.getChatManager().getChatTarget(1101) != null));
        assertTrue(((Switch) earn.findViewById(R.id.sw_trusteeship)).isChecked());
        ChatMessage reply = main.getChatManager().getChatTarget(1101).mMsgList.get(0);
        assertEquals(1, reply.getIsAutoMsg());
        assertTrue(server.rows("messages").stream().anyMatch(m -> m.get("uid").equals(1003) && m.get("to").equals(1101) && reply.mContent.equals(m.get("content"))));
        // two start-up tips lie over the tab, the notifications one on top: she turns notifications on and closes the other
        ViewGroup content = main.findViewById(android.R.id.content);
        // The tips are children 2 and 1 of the content view. If the order in which they are added
        // changes, these lookups hit the wrong view.
        AppDriver.touch(content.getChildAt(2).findViewById(R.id.tv_layout_open_function_tips_pop_enable));
        AppDriver.touch(content.getChildAt(1).findViewById(R.id.tv_layout_open_function_tips_pop_cancel));
        assertTrue(AppDriver.texts(earn).containsAll(List.of("Video call", "Audio call", "Auto greetings")));
        AppDriver.touch(earn.findViewById(R.id.iv_video_switch));
        // Touching the video switch must reach the server as accept_video 1.
        assertTrue(AppDriver.idleUntil(() -> Integer.valueOf(1).equals(server.user(1003).get("accept_video"))));
        earn.findViewById(R.id.rl_edit_price).performClick();
        ModifyChargesActivity charges = J24VideoCallTest.started(main, ModifyChargesActivity.class);
        charges.findViewById(R.id.rlyt_price).performClick();
        DialogFragment tiers = AppDriver.dialog(charges, ModifyChargeFragment.class.getSimpleName());
        // The tier list's id comes from the com.zenvoza.meet R class, not the app's own R.
        RecyclerView list = tiers.requireView().findViewById(com.zenvoza.meet.R.id.tv_charge);
        // The test waits until at least three tier rows are bound, so that getChildAt(2) exists.
        // Picking that third row and confirming must set video_price to 90 on the server.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 2));
        AppDriver.touch(list.getChildAt(2).findViewById(R.id.rl_dialog_item));
        AppDriver.touch(tiers.requireView().findViewById(R.id.tv_confirm));
        assertTrue(AppDriver.idleUntil(() -> Integer.valueOf(90).equals(server.user(1003).get("video_price"))));
        // the page shows the new price once the server's answer reaches it
        AppDriver.idleUntil(() -> AppDriver.texts(charges.getWindow().getDecorView()).contains("90"));
        assertTrue(AppDriver.texts(charges.getWindow().getDecorView()).toString(), AppDriver.texts(charges.getWindow().getDecorView()).contains("90"));
        // the greeting she recorded is still there on reopening, waiting for review
        earn.findViewById(R.id.rl_audio_model).performClick();
        AudioModelActivity greeting = J24VideoCallTest.started(main, AudioModelActivity.class);
        // The greeting uploaded during seeding shows the record_reviewing text.
        assertEquals(greeting.getString(R.string.record_reviewing), ((TextView) greeting.findViewById(R.id.tv_record_tips)).getText().toString());

        main.findViewById(R.id.rl_setting).performClick();
        tab(main, MineFragment.class).findViewById(R.id.rl_balance).performClick();
        IncomeActivity income = J24VideoCallTest.started(main, IncomeActivity.class);
        // 100.0 and the gift and message labels are expected on the first income page.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(income.getWindow().getDecorView()).contains("100.0")));
        assertTrue(AppDriver.texts(income.getWindow().getDecorView()).containsAll(List.of("Gift income", "Message income")));
        // the free-call tab lists Omar's free call, not the paid gifts
        ((ViewPager) income.findViewById(R.id.vp_income)).setCurrentItem(1);
        // Moving the pager to page 1 must make the app ask income_expense for income_type 1. That
        // page's fragment is then found by its type argument.
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/paycall/income_expense.php").stream().anyMatch(p -> "1".equals(p.get("income_type")))));
        Fragment free = income.getSupportFragmentManager().getFragments().stream().filter(f -> f.getArguments() != null && f.getArguments().getInt("type") == 1).findFirst().get();
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(free.requireView()).contains("60.0")));
        // The free-call page shows the 60.0 call income but not the 100.0 seen on the other page.
        assertTrue(AppDriver.texts(free.requireView()).toString(), AppDriver.texts(free.requireView()).contains("Call income") && !AppDriver.texts(free.requireView()).contains("100.0"));
        income.findViewById(R.id.header_tv_confirm).performClick();
        // J41WebPagesTest.find pulls the WebView out of the help dialog. page then matches its
        // last loaded URL to the server's revenue page.
        WebView help = (WebView) J41WebPagesTest.find(AppDriver.dialog(income, WebViewDialogFragment.class.getName()).requireView());
        assertEquals(server.getPageUrl("revenue"), J41WebPagesTest.page(shadowOf(help).getLastLoadedUrl(), "Revenue description"));
        income.findViewById(R.id.tv_withdraw).performClick();
        WithdrawActivity withdraw = J24VideoCallTest.started(income, WithdrawActivity.class);
        // The balance text is gold divided by the ratio as a double, followed by the yuan string.
        // For example, a ratio of 100 and 1234 gold give 12.34 and then the yuan string.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(withdraw.findViewById(R.id.tv_withdraw_balance)).contains(gold / (double) LokApp.getInstance().getUserConfigManager().getRatio() + withdraw.getString(R.string.yuan))));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("1.5");
        withdraw.findViewById(R.id.tv_withdraw_money).performClick();
        // The 1.5 typed in is in yuan, and the server is sent gold. With a ratio of 100, that is
        // (int) 150.0 = 150 gold.
        int amount = (int) (1.5 * LokApp.getInstance().getUserConfigManager().getRatio());
        assertTrue(AppDriver.idleUntil(() -> "Withdrawal requested".equals(ShadowToast.getTextOfLatestToast())));
        // The amount parameter of the newest cash_draw request is parsed as a double and compared
        // exactly.
        assertEquals(amount, Double.parseDouble(last(server, "/app/paycall/cash_draw.php").get("amount")), 0);
        assertEquals(gold - amount, ((Number) server.user(1003).get("gift_count")).intValue());
        // the balance shown drops by the 1.5 withdrawn
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(withdraw.findViewById(R.id.tv_withdraw_balance)).contains((gold - amount) / (double) LokApp.getInstance().getUserConfigManager().getRatio() + withdraw.getString(R.string.yuan))));
        withdraw.findViewById(com.zenvoza.meet.R.id.header_tv_confirm).performClick();
        WithdrawNotesActivity notes = J24VideoCallTest.started(withdraw, WithdrawNotesActivity.class);
        // The withdrawal notes list the amount in gold units, prefixed with Price.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(notes.getWindow().getDecorView()).contains("Price: " + amount)));
    }

    @Test
    public void withdrawOverTheBalanceIsRefused() throws Exception {
        StubServer server = AppDriver.signIn(1002);
        // The stored gold is read first so the refusal can be checked as leaving it untouched.
        int gold = ((Number) server.user(1002).get("gift_count")).intValue();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText(String.valueOf(gold + 1));
        withdraw.findViewById(R.id.tv_withdraw_money).performClick();
        // The refusal is recognised only by a toast equal to the have_to_login string. The request
        // still reaches the server, as the uid check below shows.
        assertTrue(AppDriver.idleUntil(() -> withdraw.getString(R.string.have_to_login).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1002", last(server, "/app/paycall/cash_draw.php").get("uid"));
        assertEquals(gold, ((Number) server.user(1002).get("gift_count")).intValue());
        // No ledger row of type 3 is written for 1002, and gold stays as before.
        assertTrue(server.rows("ledger").stream().noneMatch(r -> r.get("uid").equals(1002) && r.get("type").equals(3)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withdrawShowsTheBalanceWhereTheConfigGivesNoGoldRatio() throws Exception {
        StubServer server = AppDriver.signIn(1002);
        // The data map returned by the config request is edited in place. The test relies on later
        // config reads seeing gold_ratio 0.
        Map<String, Object> config = (Map<String, Object>) ((Map<?, ?>) server.requestAs(1002, "/app/misc/config.php", Map.of())).get("data");
        config.put("gold_ratio", 0);
        try {
            // she looks at her income and leaves: the app reads its config again as the screen stops
            ActivityController<IncomeActivity> income = Robolectric.buildActivity(IncomeActivity.class).setup();
            income.pause().stop();
            // Stopping the income screen must make the app reload config until its ratio reads 0.
            // Restarting and resuming then brings the screen back for the withdraw tap.
            assertTrue(AppDriver.idleUntil(() -> LokApp.getInstance().getUserConfigManager().getRatio() == 0));
            income.restart().resume();
            AppDriver.touch(income.get().findViewById(R.id.tv_withdraw));
            WithdrawActivity withdraw = J24VideoCallTest.started(income.get(), WithdrawActivity.class);
            // With a ratio of 0, the expected balance text is 0.0 followed by the yuan string,
            // rather than the result of dividing by zero.
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(withdraw.findViewById(R.id.tv_withdraw_balance)).contains("0.0" + withdraw.getString(R.string.yuan))));
        } finally {
            // Putting 100 back in finally keeps the zero ratio from reaching anything that reads
            // the config after this test.
            config.put("gold_ratio", 100);
        }
    }

    /**
     * Returns the parameters of the newest request received on path. With none received, get(-1)
     * throws IndexOutOfBoundsException.
     */
    private static Map<String, String> last(StubServer server, String path) {
        List<Map<String, String>> got = server.received(path);
        return got.get(got.size() - 1);
    }

    /**
     * Waits for the fragment tagged with cls's name to have a view. The wait's result is ignored,
     * so on a timeout f[0] is null or viewless, and the next line throws.
     */
    static View tab(MainActivity main, Class<? extends Fragment> cls) {
        Fragment[] f = new Fragment[1];
        AppDriver.idleUntil(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(cls.getName())) != null && f[0].getView() != null);
        return f[0].requireView();
    }
}

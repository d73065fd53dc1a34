package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.EverTaskActivity;
import com.synenix.xy.activity.EveryDaySignActivity;
import com.synenix.xy.dialog.SignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J33DailySignInTest {
    @Test
    public void signInTodayCreditsFirstDayReward() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        int gold = ((Number) server.user(1101).get("gift_count")).intValue();
        EveryDaySignActivity page = Robolectric.buildActivity(EveryDaySignActivity.class).setup().get();
        DialogFragment dialog = AppDriver.dialog(page, SignInDialog.class.getName());
        TextView button = dialog.getView().findViewById(R.id.tv_sign_button);
        assertTrue(AppDriver.idleUntil(() -> "Sign in".contentEquals(button.getText())));
        assertEquals("0", ((TextView) dialog.getView().findViewById(R.id.tv_sign_number)).getText().toString());
        button.performClick();
        assertTrue(AppDriver.idleUntil(() -> "Has sign".contentEquals(button.getText())));
        assertEquals(gold + 5, ((Number) server.user(1101).get("gift_count")).intValue());
        assertTrue(AppDriver.idleUntil(() -> "1".contentEquals(((TextView) dialog.getView().findViewById(R.id.tv_sign_number)).getText())));
    }

    @Test
    public void everTaskShowsTodaysSignAndOpensTheLottery() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        server.requestAs(1101, "/app/user/sign.php", Map.of());
        EverTaskActivity tasks = Robolectric.buildActivity(EverTaskActivity.class).setup().get();
        TextView signIn = tasks.findViewById(R.id.tv_sign_in);
        TextView lottery = tasks.findViewById(R.id.tv_chou_jiang);
        assertTrue(AppDriver.idleUntil(() -> tasks.getString(R.string.has_checkin_today).contentEquals(signIn.getText())));
        assertEquals(tasks.getString(R.string.has_lottery), lottery.getText().toString());
        lottery.performClick();
        WebView page = AppDriver.next(tasks).findViewById(R.id.wb_lottery_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/app/draw/index.php?uid=1101&session_id="));
    }
}

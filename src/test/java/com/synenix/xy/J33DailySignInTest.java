package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.EveryDaySignActivity;
import com.synenix.xy.dialog.SignInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synenix.xy.activity.DriveMallActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.MyInterestActivity;
import com.synenix.xy.activity.PersonalActivity;
import com.synenix.xy.activity.SignatureActivity;
import com.synenix.xy.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J37MeProfileTest {
    @Test
    public void meTabEditsSignatureAndInterests() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        main.findViewById(R.id.rl_setting).performClick();
        AppDriver.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) != null);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        TextView nick = mine.requireView().findViewById(R.id.tv_personal_nick);
        assertTrue(AppDriver.idleUntil(() -> "Omar".contentEquals(nick.getText())));
        TextView gold = mine.requireView().findViewById(R.id.tvValue);
        assertTrue(AppDriver.idleUntil(() -> "500".contentEquals(gold.getText())));
        // The tab scrolls: its last row is brought into view and opens the mount mall.
        ScrollView scroll = (ScrollView) mine.requireView();
        View drive = scroll.findViewById(R.id.rl_drive);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 320, 470);
        scroll.scrollTo(0, drive.getBottom() - 470);
        assertTrue(drive.getTop() >= scroll.getScrollY() && drive.getBottom() <= scroll.getScrollY() + 470);
        assertEquals(List.of("Mount mall"), AppDriver.texts(drive));
        drive.performClick();
        assertEquals(DriveMallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(List.of("My profile"), AppDriver.texts(mine.requireView().findViewById(R.id.rl_parent_info)));
        mine.requireView().findViewById(R.id.rl_parent_info).performClick();
        PersonalActivity personal = J24VideoCallTest.started(main, PersonalActivity.class);
        View nickRow = personal.findViewById(R.id.rl_info_nick);
        assertTrue(AppDriver.idleUntil(() -> List.of("Nickname", "Omar").equals(AppDriver.texts(nickRow))));
        personal.findViewById(R.id.tv_signature).performClick();
        SignatureActivity signature = J24VideoCallTest.started(personal, SignatureActivity.class);
        ((EditText) signature.findViewById(R.id.editTxt_sign_content)).setText("Coffee and calls");
        AppDriver.shown(signature.findViewById(R.id.tv_top_right)).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(signature).getResultCode() == 33));
        giveBack(personal, signature);
        assertEquals("Coffee and calls", server.user(1101).get("signature"));
        assertTrue(AppDriver.idleUntil(() -> "Coffee and calls".contentEquals(((TextView) personal.findViewById(R.id.tv_signature)).getText())));

        personal.findViewById(R.id.tvInterest).performClick();
        MyInterestActivity interests = J24VideoCallTest.started(personal, MyInterestActivity.class);
        ViewGroup list = interests.findViewById(R.id.interestList);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 4));
        CheckBox travel = (CheckBox) ((ViewGroup) list.getChildAt(1).findViewById(R.id.llInterest)).getChildAt(0);
        assertEquals("Travel", travel.getText().toString());
        assertFalse(travel.isChecked());
        list.getChildAt(1).findViewById(R.id.llInterest).performClick();
        assertTrue(AppDriver.idleUntil(travel::isChecked));
        AppDriver.shown(interests.findViewById(R.id.tv_save)).performClick();
        giveBack(personal, interests);
        AppDriver.shown(personal.findViewById(R.id.header_tv_confirm)).performClick();
        assertTrue(AppDriver.idleUntil(() -> List.of(2).equals(server.user(1101).get("interest"))));
    }


    private static void giveBack(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}

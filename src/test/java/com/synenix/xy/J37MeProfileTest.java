/*
 * Robolectric tests walk the Me tab and the profile editors against the StubServer. The
 * choreographer is paused, so frames run only while J11MainScreenTest.until moves the clock. For
 * that reason, every check of text or layout waits in until, and the local touch helper waits for
 * a control to have width first. The first test goes from the Me tab to the mount mall, then edits
 * the signature and interests. Each child screen's result is handed back to PersonalActivity with
 * giveBack before the parent is checked. The second test only checks that tapping the bust row
 * opens a PickerDialog.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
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
import com.synenix.xy.widget.PickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J37MeProfileTest {
    @Test
    public void meTabEditsSignatureAndInterests() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The main screen's endless animations would keep the looper busy: frames run only when the clock is moved (until moves it).
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the recommended hosts pop over the home screen first (and would take a touch): the user closes them
        J11MainScreenTest.closeRecommended(main);
        main.findViewById(R.id.rl_setting).performClick();
        J11MainScreenTest.until(() -> main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) != null);
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        TextView nick = mine.requireView().findViewById(R.id.tv_personal_nick);
        // Omar and 500 are the seeded nickname and gold of user 1101.
        assertTrue(J11MainScreenTest.until(() -> "Omar".contentEquals(nick.getText())));
        TextView gold = mine.requireView().findViewById(R.id.tvValue);
        assertTrue(J11MainScreenTest.until(() -> "500".contentEquals(gold.getText())));
        // The tab scrolls: its last row is brought into view and opens the mount mall.
        ScrollView scroll = (ScrollView) mine.requireView();
        View drive = scroll.findViewById(R.id.rl_drive);
        assertTrue(J11MainScreenTest.until(() -> drive.getHeight() > 0));
        // Scrolls so the drive row's bottom lines up with the viewport's bottom edge.
        scroll.scrollTo(0, drive.getBottom() - scroll.getHeight());
        // A condition that is true at once still lets until move the clock, so the scroll is laid
        // out before the bounds check.
        J11MainScreenTest.until(() -> true);
        // The row must lie wholly inside the scrolled viewport before it is touched.
        assertTrue(drive.getTop() >= scroll.getScrollY() && drive.getBottom() <= scroll.getScrollY() + scroll.getHeight());
        assertEquals(List.of("Mount mall"), AppDriver.texts(drive));
        AppDriver.touch(drive);
        assertTrue(J24VideoCallTest.started(main, DriveMallActivity.class) != null);

        assertEquals(List.of("My profile"), AppDriver.texts(mine.requireView().findViewById(R.id.rl_parent_info)));
        mine.requireView().findViewById(R.id.rl_parent_info).performClick();
        PersonalActivity personal = J24VideoCallTest.started(main, PersonalActivity.class);
        View nickRow = personal.findViewById(R.id.rl_info_nick);
        assertTrue(J11MainScreenTest.until(() -> List.of("Nickname", "Omar").equals(AppDriver.texts(nickRow))));
        personal.findViewById(R.id.tv_signature).performClick();
        SignatureActivity signature = J24VideoCallTest.started(personal, SignatureActivity.class);
        ((EditText) signature.findViewById(R.id.editTxt_sign_content)).setText("Coffee and calls");
        touch(signature.findViewById(R.id.tv_top_right));
        // SignatureActivity finishes with result code 33. The parent shows the new signature only
        // after giveBack passes that result on.
        assertTrue(J11MainScreenTest.until(() -> shadowOf(signature).getResultCode() == 33));
        giveBack(personal, signature);
        assertEquals("Coffee and calls", server.user(1101).get("signature"));
        assertTrue(J11MainScreenTest.until(() -> "Coffee and calls".contentEquals(((TextView) personal.findViewById(R.id.tv_signature)).getText())));

        personal.findViewById(R.id.tvInterest).performClick();
        MyInterestActivity interests = J24VideoCallTest.started(personal, MyInterestActivity.class);
        ViewGroup list = interests.findViewById(R.id.interestList);
        // Four interest rows are expected; row 1 holds the checkbox tested here.
        assertTrue(J11MainScreenTest.until(() -> list.getChildCount() == 4));
        CheckBox travel = (CheckBox) ((ViewGroup) list.getChildAt(1).findViewById(R.id.llInterest)).getChildAt(0);
        // its row binds its word on a frame, and frames run only as until moves the clock
        assertTrue(J11MainScreenTest.until(() -> "Travel".contentEquals(travel.getText())));
        assertFalse(travel.isChecked());
        // The row's llInterest container is clicked, not the checkbox itself, and that click must
        // toggle the box.
        list.getChildAt(1).findViewById(R.id.llInterest).performClick();
        assertTrue(J11MainScreenTest.until(travel::isChecked));
        touch(interests.findViewById(R.id.tv_save));
        giveBack(personal, interests);
        touch(personal.findViewById(R.id.header_tv_confirm));
        // Saving the interests alone does not reach the server. The header confirm on the profile
        // screen stores interest as the list [2].
        assertTrue(J11MainScreenTest.until(() -> List.of(2).equals(server.user(1101).get("interest"))));
    }

    @Test
    public void hostTapsHerBustToPickIt() throws Exception {
        AppDriver.signIn(1001);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        View row = personal.findViewById(R.id.rl_details_bust);
        // A height above 0 means the row has been laid out. requestRectangleOnScreen then brings
        // it into view before the tap.
        assertTrue(J11MainScreenTest.until(() -> row.getHeight() > 0));
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        touch(personal.findViewById(R.id.tv_details_bust));
        // The newest dialog must be a PickerDialog and still showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Touches a control once its screen is laid out (frames run only as until moves the clock). */
    private static void touch(View control) throws InterruptedException {
        // The wait's result is ignored, so the touch still happens even if the control never gets
        // a width.
        J11MainScreenTest.until(() -> control.getWidth() > 0);
        AppDriver.touch(control);
    }

    private static void giveBack(Activity to, Activity done) {
        // Gives `to` the result of `done`: its starting intent, result code and result intent.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}

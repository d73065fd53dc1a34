/*
 * Walks a signed-in user through the settings screens against the stub server. Each change is
 * checked both on the screen and in the server's stored user record. The first test follows one
 * long path: the do-not-disturb switch, the partner-requirements page, the help list with its
 * feedback form, and the test page that echoes the session. The second test checks that confirming
 * saved requirements without edits keeps the stored place. Two helpers support the tests: one
 * advances the paused main looper a frame at a time, and the other reads a user record straight
 * out of the stub server by reflection.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.activity.AboutFriendActivity;
import com.synenix.xy.activity.FeedBackActivity;
import com.synenix.xy.activity.HelpFeedbackActivity;
import com.synenix.xy.activity.SettingActivity;
import com.synenix.xy.activity.TestUIActivity;
import com.synenix.xy.databinding.ItemHelpBinding;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.synenix.xy.widget.DisturbDialog;
import com.synenix.xy.widget.LoadingDialog;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J40SettingsTest {
    @Test
    public void vipTurnsOnDoNotDisturbSetsPartnerPlaceAndSendsFeedback() throws Exception {
        // The noble flag is written into the server's live record before signIn. Every request
        // from sign-in onward therefore sees this user as noble.
        Map<String, Object> omar = record(AppDriver.server(), 1101);
        omar.put("noble", 1);
        StubServer server = AppDriver.signIn(1101);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // containsAll checks only that these labels appear somewhere on the screen. Order and
        // extra texts do not matter.
        assertTrue(AppDriver.texts(setting.getWindow().getDecorView()).containsAll(List.of("Settings", "Do not disturb", "New message alerts", "Vibration",
                "Help and feedback", "Block list", "Check for updates", "About us", "Clear cache", "Account security", "Partner requirements", "Switch language", "Log out")));
        CompoundButton disturb = setting.findViewById(R.id.switch_disturb);
        assertFalse(disturb.isChecked());
        // Turning the switch on does not set the state directly. It opens a DisturbDialog, and the
        // state changes only once a theme item in that dialog is picked.
        disturb.performClick();
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DisturbDialog));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_theme_items)).getChildAt(1).performClick();
        // The local user is checked first and then, in the line below, the server and the switch.
        // All three must agree on "1".
        assertTrue(AppDriver.idleUntil(() -> "1".equals(AppUser.getInstance().getUser().isDisturb())));
        assertTrue("1".equals(server.user(1101).get("is_disturb")) && disturb.isChecked());
        // Turning the switch off again brings no dialog. Both the server and the local user are
        // polled, because either may settle first.
        disturb.performClick();
        assertTrue(AppDriver.idleUntil(() -> "0".equals(server.user(1101).get("is_disturb"))));
        assertTrue(AppDriver.idleUntil(() -> "0".equals(AppUser.getInstance().getUser().isDisturb())));

        AppDriver.touch(setting.findViewById(R.id.rl_parent_require));
        AboutFriendActivity friend = AppDriver.next(setting, AboutFriendActivity.class);
        // Exactly one load request is expected, so this page must not fetch its data twice.
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/about_friend.php").size() == 1));
        // the page fills its rows from the answer, then takes its loading dialog down: a place picked before would be overwritten
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing())));
        AppDriver.touch(friend.findViewById(R.id.rl_require_place));
        DialogFragment countries = AppDriver.dialog(friend, SelectCountryFragment.class.getName());
        ListView list = countries.getView().findViewById(R.id.lv_country);
        // The wait only lets the country list fill. Its result is not asserted; a list that never
        // fills shows up as a wrong or missing want_place below.
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 0);
        // Position 0 picks the first country, which is the place expected in the saved record
        // below.
        list.performItemClick(null, 0, 0);
        AppDriver.touch(friend.findViewById(R.id.footer_btn_confirm));
        assertTrue(AppDriver.idleUntil(() -> server.user(1101).get("about_friend") != null));
        Map<?, ?> wants = (Map<?, ?>) server.user(1101).get("about_friend");
        assertEquals("Saudi Arabia", wants.get("want_place"));
        // Education was never touched, so it stays at "0" while only the place changes.
        assertEquals("0", wants.get("want_education"));

        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        RecyclerView items = help.findViewById(R.id.recyclerView);
        // frame() always returns true. Putting it first makes every poll move the main looper's
        // clock 20 ms, giving the list a chance to get its adapter and lay out rows.
        assertTrue(AppDriver.idleUntil(() -> frame() && items.getAdapter() != null && items.getAdapter().getItemCount() == 1));
        assertTrue(AppDriver.idleUntil(() -> frame() && items.getChildCount() > 0 && !AppDriver.texts(items.getChildAt(0)).isEmpty()));
        View item = items.getChildAt(0);
        assertEquals("How do I recharge?", AppDriver.texts(item).get(0));
        AppDriver.touch(item);
        // Tapping a help row sets its binding's isShow to TRUE. This is read from the data
        // binding, not from the view's visibility.
        assertEquals(Boolean.TRUE, ((ItemHelpBinding) DataBindingUtil.getBinding(item)).getIsShow());
        AppDriver.touch(help.findViewById(R.id.tvFeedback));
        FeedBackActivity feedback = AppDriver.next(help, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Calls drop at night");
        AppDriver.touch(feedback.findViewById(R.id.header_tv_confirm));
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/misc/feedback.php").size() == 1));
        // The typed text reaches the server unchanged as the content field of the single feedback
        // request.
        assertEquals("Calls drop at night", server.received("/app/misc/feedback.php").get(0).get("content"));

        // the test page shows the msg lsz.php answers: what the app sent it
        TestUIActivity test = Robolectric.buildActivity(TestUIActivity.class).setup().get();
        AppDriver.touch(test.findViewById(R.id.button2));
        TextView shown = test.findViewById(R.id.content);
        assertTrue(AppDriver.idleUntil(() -> shown.getText().length() > 0));
        assertTrue(shown.getText().toString().contains("\"session_id\":\"" + server.user(1101).get("session_id") + "\""));
    }

    @Test
    public void savedPartnerRequirementsKeepNoPlaceLimit() throws Exception {
        StubServer server = AppDriver.signIn(1003);
        // Sign-in may already have loaded the partner requirements. The count taken here lets the
        // wait look only for the load this page makes.
        int loads = server.received("/app/user/about_friend.php").size();
        AboutFriendActivity friend = Robolectric.buildActivity(AboutFriendActivity.class).setup().get();
        assertTrue(AppDriver.idleUntil(() -> server.received("/app/user/about_friend.php").size() > loads));
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing())));
        // Confirming without picking a place must send back the stored place value unchanged,
        // which the server keeps as "|".
        AppDriver.touch(friend.findViewById(R.id.footer_btn_confirm));
        assertTrue(AppDriver.idleUntil(() -> server.user(1003).get("about_friend") != null));
        assertEquals("|", ((Map<?, ?>) server.user(1003).get("about_friend")).get("want_place"));
    }

    /** Lets the screen draw its next frame (the paused looper's clock moves on). */
    private static boolean frame() {
        // idleFor runs every main-looper task that falls due within the next 20 ms of the paused
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    /**
     * Reaches the server's private state field, then its users map keyed by uid, and returns that
     * uid's record itself rather than a copy. Puts into it change what the server serves
     * afterward. It returns null if the uid has no record.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> record(StubServer server, int uid) throws Exception {
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Field users = state.getType().getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<Integer, Map<String, Object>>) users.get(state.get(server))).get(uid);
    }
}

/*
 * Checks the daily sign-in and task screens against the stub server. Signing in credits 5 gold and
 * shows the reward dialog, and the task page reflects today's sign-in and opens the lottery web
 * page. A host's task list shows progress from the gifts she received, and a recycled task row
 * clears its progress text. The seven-day check-in dialog labels each day with its reward.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.EverTaskActivity;
import com.synenix.xy.activity.EveryDaySignActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.TaskActivity;
import com.synenix.xy.adatper.TaskAdapter;
import com.synenix.xy.bean.TaskModel;
import com.synenix.xy.bean.FareModel;
import com.synenix.xy.fragment.CheckInFragment;
import com.synenix.xy.fragment.EarnMoneyFragment;
import com.synenix.xy.dialog.InviteDialog;
import com.synenix.xy.dialog.SignInDialog;
import com.cj.lib.app.util.DialogFragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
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
        // Before signing in, the button reads Sign in and the count of signed days is 0; after the
        // tap they become Checked in and 1.
        assertTrue(AppDriver.idleUntil(() -> "Sign in".contentEquals(button.getText())));
        assertEquals("0", ((TextView) dialog.getView().findViewById(R.id.tv_sign_number)).getText().toString());
        AppDriver.touch(button);
        assertTrue(AppDriver.idleUntil(() -> "Checked in".contentEquals(button.getText())));
        // The server credits 5 gold, the same amount that the reward dialog names below.
        assertEquals(gold + 5, ((Number) server.user(1101).get("gift_count")).intValue());
        // the reward dialog names the day's reward as the server gives it
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InviteDialog));
        assertEquals("Congratulations! You got 5 gold", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rmb_count)).getText().toString());
        assertTrue(AppDriver.idleUntil(() -> "1".contentEquals(((TextView) dialog.getView().findViewById(R.id.tv_sign_number)).getText())));
    }

    @Test
    public void everTaskShowsTodaysSignAndOpensTheLottery() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // Signing in through the stub before the page opens means the page loads already signed
        // in, with one draw available.
        server.requestAs(1101, "/app/user/sign.php", Map.of());
        ActivityController<EverTaskActivity> shown = Robolectric.buildActivity(EverTaskActivity.class).setup();
        EverTaskActivity tasks = shown.get();
        TextView signIn = tasks.findViewById(R.id.tv_sign_in);
        TextView lottery = tasks.findViewById(R.id.tv_chou_jiang);
        assertTrue(AppDriver.idleUntil(() -> tasks.getString(R.string.has_checkin_today).contentEquals(signIn.getText())));
        // today's sign-in earned one draw
        assertEquals(tasks.getString(R.string.lottery), lottery.getText().toString());
        AppDriver.touch(lottery);
        WebView page = AppDriver.next(tasks).findViewById(R.id.wb_lottery_content);
        // The lottery URL carries the user id and a session id; only the part up to session_id= is
        // matched.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/app/draw/index.php?uid=1101&session_id="));
        // the page's draw link, followed as the web view does: a prize, and no draw left
        String drawn = (String) server.requestAs(1101, "/app/draw/index.php", Map.of("action", "draw"));
        assertTrue(drawn, drawn.contains("You won") && drawn.contains("Draws left: 0"));
        // The page is paused and resumed before the lottery label is checked for has_lottery, the
        // state with no draw left.
        shown.pause().resume();
        assertTrue(AppDriver.idleUntil(() -> tasks.getString(R.string.has_lottery).contentEquals(lottery.getText())));
    }

    @Test
    public void hostTaskRowShowsHerProgress() throws Exception {
        StubServer server = AppDriver.server();
        server.loginAs(1101);
        // User 1101 sends two of gift 1 to 1003 before 1003 signs in; those two gifts are the 2 in
        // her 2/3 task below.
        server.requestAs(1101, "/app/paycall/send_gift.php", Map.of("user_id", "1003", "gid", "1", "num", "2"));
        AppDriver.signIn(1003);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // her main screen opens under two tips popups: she closes the top one, then the other
        ViewGroup content = main.findViewById(android.R.id.content);
        // The loop runs twice, once per popup. Each pass acts on the last child of the content
        // view, the top popup, and waits until it is no longer shown before the next pass.
        for (int popups = 2; popups > 0; popups--) {
            assertTrue(J11MainScreenTest.until(() -> content.getChildCount() > 1 && content.getChildAt(content.getChildCount() - 1)
                    .findViewById(R.id.tv_layout_open_function_tips_pop_cancel).getWidth() > 0));
            View top = content.getChildAt(content.getChildCount() - 1);
            AppDriver.touch(top.findViewById(R.id.tv_layout_open_function_tips_pop_cancel));
            assertTrue(J11MainScreenTest.until(() -> !top.isShown()));
        }
        AppDriver.touch(main.findViewById(R.id.rl_assist));
        View task = J35HostEarningsTest.tab(main, EarnMoneyFragment.class).findViewById(R.id.rl_task);
        assertTrue(AppDriver.idleUntil(() -> task.getVisibility() == View.VISIBLE));
        // the row opens the tasks once their list has loaded
        Intent[] open = new Intent[1];
        // The task row is touched again on each check until a TaskActivity start appears; the
        // inner loop drains every started intent and keeps the last one that names TaskActivity.
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.touch(task);
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                open[0] = i.getComponent() != null && i.getComponent().getClassName().equals(TaskActivity.class.getName()) ? i : open[0];
            }
            return open[0] != null;
        }));
        TaskActivity list = Robolectric.buildActivity(TaskActivity.class, open[0]).setup().get();
        // Receive 3 gifts shows 2/3 from the two gifts sent above, while the photo task is still
        // at 0/1.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(list.getWindow().getDecorView()).containsAll(List.of("Receive 3 gifts", "2/3", "Upload a photo", "0/1"))));
    }

    @Test
    public void taskRowReusedForATypeOneTaskShowsNoProgress() throws Exception {
        TaskModel counted = new TaskModel(), once = new TaskModel();
        counted.setCurrent(2);
        counted.setComplete(3);
        once.setType(1);
        TaskAdapter adapter = new TaskAdapter(List.of(counted, once), RuntimeEnvironment.getApplication());
        // The view built for position 0 is passed back as the convertView for position 1, the way
        // a list recycles its rows.
        View row = adapter.getView(0, null, null);
        // the row that showed 2/3 now shows the type 1 task, which counts nothing
        assertEquals("", ((TextView) adapter.getView(1, row, null).findViewById(R.id.tv_task_progress)).getText().toString());
    }

    @Test
    public void checkInDialogNamesItsSevenDays() throws Exception {
        AppDriver.signIn(1101);
        EveryDaySignActivity page = Robolectric.buildActivity(EveryDaySignActivity.class).setup().get();
        FareModel fare = new FareModel();
        fare.setFare("10");
        fare.setSign_in("7");
        // Seven daily amounts, one per card: days 1 to 6 give 1 and day 7 gives 5, which are the
        // +1 and +5 checked below.
        fare.setDay_fare(new int[]{1, 1, 1, 1, 1, 1, 5});
        DialogFragmentHelper.showDialogFragment(page.getSupportFragmentManager(), CheckInFragment.newInstance(fare));
        DialogFragment dialog = AppDriver.dialog(page, CheckInFragment.class.getName());
        // the day cards are laid out 300 ms after the dialog shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(AppDriver.texts(dialog.getView()).containsAll(List.of("Day 1", "+1", "Day 7", "+5")));
    }
}

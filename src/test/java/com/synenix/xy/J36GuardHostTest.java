/*
 * Robolectric tests of user 1101 buying guard of host 1001 from the host's profile page, with the
 * outcome checked on the StubServer's user records. openGuard signs in, opens UserDetailsActivity
 * for 1001, waits for the guard control to show, taps it, and returns the GuardHerFragment dialog
 * once its amount field is filled. It also sets the server and page fields, so each test calls it
 * before gold or num, which read those fields. One test confirms the prefilled minimum. The other
 * enters an amount too large and expects the membership screen instead.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.fragment.GuardHerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J36GuardHostTest {
    private StubServer server;
    /**
     * Set by openGuard, so that each test can later check the dialog's fragment tag on this page.
     */
    private UserDetailsActivity page;

    /** 1101 opens host 1001's profile, taps its guard control; the dialog, once it shows the server's minimum. */
    private DialogFragment openGuard() throws Exception {
        server = AppDriver.signIn(1101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("USER_ID", "1001");
        page = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
        // the page shows its loading skeleton in place of the profile until the host's details come
        View[] shown = new View[1];
        // The guard control counts only once it exists and is VISIBLE; the element array hands it
        // out of the lambda.
        assertTrue(AppDriver.idleUntil(() -> (shown[0] = page.findViewById(R.id.tv_guard)) != null && shown[0].getVisibility() == View.VISIBLE));
        View guard = shown[0];
        assertEquals(page.getString(R.string.guard_her), AppDriver.texts(guard).get(0));
        AppDriver.touch(guard);
        DialogFragment dialog = AppDriver.dialog(page, GuardHerFragment.class.getName());
        EditText amount = dialog.requireView().findViewById(com.zenvoza.meet.R.id.et_edit_guard_num);
        // The amount field is empty until the server's minimum arrives, so an empty field means
        // the dialog is not ready.
        assertTrue(AppDriver.idleUntil(() -> amount.getText().length() > 0));
        return dialog;
    }

    @Test
    public void buyGuardForHost() throws Exception {
        DialogFragment dialog = openGuard();
        // The prefilled minimum is 10 more than the host's current guard_gold. For example, unset
        // gives 0 + 10 = 10, and 50 gives 60.
        int gold = gold(1101), min = 10 + num(1001, "guard_gold");
        assertEquals(String.valueOf(min), ((EditText) dialog.requireView().findViewById(com.zenvoza.meet.R.id.et_edit_guard_num)).getText().toString());
        // The dialog shows the buyer's current gold.
        assertEquals(String.valueOf(gold), AppDriver.texts(dialog.requireView().findViewById(com.zenvoza.meet.R.id.tvBID)).get(0));

        AppDriver.touch(dialog.requireView().findViewById(com.zenvoza.meet.R.id.tv_guard_her));
        // A null fragment lookup by tag means the dialog has closed after the purchase.
        assertTrue(AppDriver.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag(GuardHerFragment.class.getName()) == null));
        List<Map<String, String>> sent = server.received("/app/user/user_guard.php");
        assertEquals(String.valueOf(min), sent.get(sent.size() - 1).get("gold"));
        // Exactly min is taken from 1101, who becomes 1001's guard at that amount.
        assertEquals(gold - min, gold(1101));
        assertEquals(1101, num(1001, "guard_uid"));
        assertEquals(min, num(1001, "guard_gold"));
    }

    @Test
    public void guardBeyondOwnGoldOpensMembership() throws Exception {
        DialogFragment dialog = openGuard();
        int gold = gold(1101), guard = num(1001, "guard_uid");
        ((EditText) dialog.requireView().findViewById(com.zenvoza.meet.R.id.et_edit_guard_num)).setText("100000");
        AppDriver.touch(dialog.requireView().findViewById(com.zenvoza.meet.R.id.tv_guard_her));

        // The 100000 amount sends the app to MembershipActivity instead of buying. Gold and the
        // guard holder stay as they were.
        AppDriver.next(page, MembershipActivity.class);
        assertEquals(gold, gold(1101));
        assertEquals(guard, num(1001, "guard_uid"));
    }

    private int gold(int uid) {
        return num(uid, "gift_count");
    }

    private int num(int uid, String key) {
        Object v = server.user(uid).get(key);
        // A missing key counts as 0, so a host who has never been guarded reads guard_uid 0 and
        // guard_gold 0.
        return v == null ? 0 : ((Number) v).intValue();
    }
}

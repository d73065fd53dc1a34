/*
 * Drives the label-picking screen for a signed-in user and checks which label ids the stub server
 * stores when the user confirms without touching any label. The first test lets the app fill the
 * "label_list" preference itself. The second writes that preference by hand before the screen is
 * built. Each test builds the screen with "isBack2Nav" set, presses confirm, and reads the saved
 * "labels" field back through a fresh server login.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.SelectLabelActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J06LabelsTest {
    @Test
    public void newUserConfirmsTheTwoOfferedLabels() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AppUser.getInstance().refresEvaluate();
        // The screen takes its choices from this preference, so the test waits for it to be filled
        // before the screen is built.
        AppDriver.idleUntil(() -> !SharedPrefencesUtils.getString("label_list", "").isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLabelActivity.class).putExtra("isBack2Nav", true);
        SelectLabelActivity page = Robolectric.buildActivity(SelectLabelActivity.class, intent).setup().get();
        AppDriver.touch(page.findViewById(R.id.btn_label_confirm));
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the array instead of being fetched a second time.
        AppDriver.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Ids 1 and 2 are the two labels offered already checked, so confirming unchanged sends
        // them joined by a comma.
        assertEquals("1,2", server.loginAs(1101).get("labels"));
    }

    @Test
    public void aBadLabelAheadOfTheGoodOnesLeavesTheFirstTwoGoodChecked() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // the session's label list with a bad label (type 1) ahead of the good ones
        SharedPrefencesUtils.putString("label_list", "[{\"id\":4,\"content\":\"Rude\",\"type\":\"1\",\"color\":\"#FF8A65\"},{\"id\":1,\"content\":\"Friendly\",\"type\":\"0\",\"color\":\"#FF8A65\"},"
                + "{\"id\":2,\"content\":\"Funny\",\"type\":\"0\",\"color\":\"#FF8A65\"},{\"id\":3,\"content\":\"Kind\",\"type\":\"0\",\"color\":\"#FF8A65\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLabelActivity.class).putExtra("isBack2Nav", true);
        SelectLabelActivity page = Robolectric.buildActivity(SelectLabelActivity.class, intent).setup().get();
        AppDriver.touch(page.findViewById(R.id.btn_label_confirm));
        AppDriver.idleUntil(() -> shadowOf(page).getNextStartedActivity() != null);
        // The type "1" entry (id 4) is passed over, and the first two type "0" entries are
        // checked. That leaves id 3 unchecked and gives "1,2" again.
        assertEquals("1,2", server.loginAs(1101).get("labels"));
    }
}

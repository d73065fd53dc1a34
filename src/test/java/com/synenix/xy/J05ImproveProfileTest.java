package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.ImprovingDataActivity;
import com.synenix.xy.activity.SelectLabelActivity;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.weltatix.libfunction.AppUser;

import com.synenix.xy.util.ServerUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class J05ImproveProfileTest {
    @Test
    public void newGuestRegistersAndGoesToLabels() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprovingDataActivity.class)
                .putExtra("isBack2Nav", true).putExtra("isFast", true);
        ImprovingDataActivity page = Robolectric.buildActivity(ImprovingDataActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("Newbie");
        page.findViewById(R.id.tvBoy).performClick();
        page.findViewById(R.id.tv_country).performClick();
        DialogFragment countries = AppDriver.dialog(page, SelectCountryFragment.class.getName());
        ListView list = countries.getView().findViewById(R.id.lv_country);
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        page.findViewById(R.id.tvDone).performClick();
        Intent[] next = new Intent[1];
        AppDriver.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SelectLabelActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AppUser.getInstance().isLogin());
        assertEquals("Newbie", AppUser.getInstance().getUser().getNickName());
        assertEquals(1, AppUser.getInstance().getUser().getSex());
    }
}

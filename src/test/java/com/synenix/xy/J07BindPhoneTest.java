/*
 * Binds a new phone number for a signed-in user, starting from the account security screen, which
 * lists the current number as bound. The test picks the first country in the country dialog and
 * enters the number. It reads the SMS code the stub server issued for that country code and
 * number, then verifies. Both the local user and the closing of each screen are checked at the
 * end.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.AccountSecurityActivity;
import com.synenix.xy.activity.BindPhoneActivity;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J07BindPhoneTest {
    @Test
    public void omarBindsANewPhoneWithItsSmsCode() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // Before binding, the phone row shows the current number and the bound status.
        assertEquals(List.of("5550001", "Bound"), AppDriver.texts(AppDriver.shown(security.findViewById(R.id.rl_phone))));
        security.findViewById(R.id.rl_phone).performClick();
        BindPhoneActivity page = AppDriver.next(security, BindPhoneActivity.class);
        AppDriver.touch(page.findViewById(R.id.ll_change_country));
        // The country picker is a dialog fragment found under its class name.
        DialogFragment countries = AppDriver.dialog(page, SelectCountryFragment.class.getName());
        ListView list = countries.getView().findViewById(R.id.lv_country);
        // The country list fills in later, so the item click waits until the adapter has at least
        // one row.
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        String cc = ((TextView) page.findViewById(R.id.tv_country_code)).getText().toString().substring(1);
        ((EditText) page.findViewById(R.id.edt_mobile_verify_num)).setText("5550002");
        AppDriver.touch(page.findViewById(R.id.btn_mobile_verify_begin));
        String[] code = new String[1];
        // The code exists on the server only after the send button's request arrives, so the test
        // waits for it instead of reading it at once.
        AppDriver.idleUntil(() -> (code[0] = server.smsCode(cc, "5550002")) != null);
        ((EditText) page.findViewById(R.id.edt_mobile_verify_code)).setText(code[0]);
        AppDriver.touch(page.findViewById(R.id.tv_mobile_verify));
        assertTrue(AppDriver.idleUntil(page::isFinishing));
        // After verification the signed-in user's own record holds the new number.
        assertEquals("5550002", AppUser.getInstance().getUser().getPhone());
        AppDriver.touch(security.findViewById(R.id.header_img_btn_back));
        assertTrue(security.isFinishing());
    }
}

/*
 * Signs in by SMS code from Nav's phone icon: picks a country in the country dialog, sends a
 * number, reads the code the StubServer issued for it, enters it and expects MainActivity with
 * user 1101 signed in and the number saved. Waits go through AppDriver.idleUntil because the
 * country code, the list, the SMS code and the next screen all follow network calls.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.PhoneLoginActivity;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.weltatix.libfunction.AppUser;

import com.synenix.xy.util.ServerUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J03PhoneLoginTest {
    @Test
    public void smsCodeLogsOmarIn() throws Exception {
        StubServer server = AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        View icon = nav.findViewById(R.id.iv_phone_login);
        assertEquals(List.of("Phone login"), AppDriver.texts((View) icon.getParent()));
        AppDriver.touch(icon);
        Activity phone = AppDriver.next(nav, PhoneLoginActivity.class);
        TextView country = phone.findViewById(R.id.tv_country_code);
        // Waits until the code has more than one character, so a full value such as "+966" is in
        // place before the dialog opens.
        AppDriver.idleUntil(() -> country.getText().length() > 1);
        AppDriver.touch(phone.findViewById(R.id.ll_change_country));
        ListView countries = AppDriver.dialog((FragmentActivity) phone, SelectCountryFragment.class.getName()).getView().findViewById(R.id.lv_country);
        // getChildCount counts the rows laid out, so exactly four must show in the list.
        assertTrue(AppDriver.idleUntil(() -> countries.getChildCount() == 4));
        assertEquals(List.of("Saudi Arabia", "+966"), AppDriver.texts(countries.getChildAt(0)));
        // The first row must be shown before it is clicked; clicking it must set the code to +966.
        countries.performItemClick(AppDriver.shown(countries.getChildAt(0)), 0, 0);
        assertEquals("+966", country.getText().toString());
        EditText number = phone.findViewById(R.id.edt_mobile_verify_num);
        assertEquals("Enter your phone number", number.getHint().toString());
        number.setText("5550001");
        AppDriver.shown(number);
        AppDriver.touch(phone.findViewById(R.id.btn_mobile_verify_begin));
        // substring(1) drops the first character, so "+966" gives "966", the form smsCode is asked
        // with.
        String cc = country.getText().toString().substring(1);
        String[] code = new String[1];
        // smsCode returns null until the server has handled the send; the loop retries until the
        // code is there.
        AppDriver.idleUntil(() -> (code[0] = server.smsCode(cc, "5550001")) != null);
        EditText codeField = phone.findViewById(R.id.edt_mobile_verify_code);
        assertEquals("Enter the code", codeField.getHint().toString());
        codeField.setText(code[0]);
        AppDriver.touch(phone.findViewById(R.id.tv_mobile_verify));
        Intent[] next = new Intent[1];
        // Only the started intent is checked; MainActivity is not built.
        AppDriver.idleUntil(() -> (next[0] = shadowOf(phone).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1101, AppUser.getInstance().getUser().getId());
        // The number just used must be stored under login_phone.
        assertEquals("5550001", SharedPrefencesUtils.getString("login_phone", ""));
    }
}

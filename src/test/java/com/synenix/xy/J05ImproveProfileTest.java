/*
 * Checks the profile and register screens that follow a first sign-in: a fast-login guest, a new
 * phone number choosing female or male, and a third-party sign-up without an avatar. Each fills
 * name, sex and country where asked, submits, and expects the next screen, then checks what
 * AppUser holds or what the StubServer received. newPhoneNumber runs a new device's start and an
 * SMS sign-in with an unused number and returns the intent the phone screen started, which the
 * tests build ImprovingDataActivity from or retarget to RegisterActivity.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.activity.ImprovingDataActivity;
import com.synenix.xy.activity.NavActivity;
import com.synenix.xy.activity.PhoneLoginActivity;
import com.synenix.xy.activity.RegisterActivity;
import com.synenix.xy.activity.SelectLabelActivity;
import com.synenix.xy.databinding.ActivityImprovingDataBinding;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.weltatix.libfunction.AppUser;

import com.synenix.xy.util.ServerUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J05ImproveProfileTest {
    @Test
    public void newGuestRegistersAndGoesToLabels() throws Exception {
        StubServer server = AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        // The extras a fast login hands the profile screen, set by hand so the screen opens
        // without going through Nav.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImprovingDataActivity.class)
                .putExtra("isBack2Nav", true).putExtra("isFast", true);
        ImprovingDataActivity page = Robolectric.buildActivity(ImprovingDataActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("Newbie");
        AppDriver.touch(page.findViewById(R.id.tvBoy));
        AppDriver.touch(page.findViewById(R.id.tv_country));
        DialogFragment countries = AppDriver.dialog(page, SelectCountryFragment.class.getName());
        ListView list = countries.getView().findViewById(R.id.lv_country);
        // At least three countries must load so that position 2 exists.
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 2);
        // he lives in Egypt, the third country of the list
        list.performItemClick(null, 2, 2);
        AppDriver.touch(page.findViewById(R.id.tvDone));
        Intent[] next = new Intent[1];
        AppDriver.idleUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(SelectLabelActivity.class.getName(), next[0].getComponent().getClassName());
        // After Done the guest must be signed in with the typed name and sex 1 from the tvBoy tap.
        assertTrue(AppUser.getInstance().isLogin());
        assertEquals("Newbie", AppUser.getInstance().getUser().getNickName());
        assertEquals(1, AppUser.getInstance().getUser().getSex());
        // the country he chose is the one he registers with
        List<Map<String, String>> registered = server.received("/app/user/register.php");
        // The last register.php request the server logged must carry EG, the code of the country
        // picked.
        assertEquals("EG", registered.get(registered.size() - 1).get("country"));
    }

    @Test
    public void newPhoneNumberChoosingFemaleOpensTheApplyToBeAHostPage() throws Exception {
        StubServer server = AppDriver.server();
        ImprovingDataActivity page = Robolectric.buildActivity(ImprovingDataActivity.class, newPhoneNumber(server, "5550077")).setup().get();
        ((EditText) page.findViewById(R.id.et_name)).setText("Hana");
        // tvGirl is clicked through the layout's binding, which findBinding reaches from any view
        // of that layout.
        DataBindingUtil.<ActivityImprovingDataBinding>findBinding(page.findViewById(R.id.et_name)).tvGirl.performClick();
        AppDriver.touch(page.findViewById(R.id.tv_country));
        ListView list = AppDriver.dialog(page, SelectCountryFragment.class.getName()).getView().findViewById(R.id.lv_country);
        AppDriver.idleUntil(() -> list.getAdapter().getCount() > 0);
        // Picks the first country; the test checks nothing about which one.
        list.performItemClick(null, 0, 0);
        AppDriver.touch(page.findViewById(R.id.tvDone));
        BaseWebActivity apply = AppDriver.next(page, BaseWebActivity.class);
        // The web view's last loaded URL; J41WebPagesTest.page, given the page title, must give
        // the server's apply page URL.
        String url = shadowOf(J41WebPagesTest.web(apply)).getLastLoadedUrl();
        assertEquals(server.getPageUrl("apply"), J41WebPagesTest.page(url, "Apply to be a host"));
        // The typed name must reach the page as the nickname query parameter.
        assertTrue(url.contains("nickname=Hana"));
    }

    @Test
    public void newPhoneNumberRegistersAsAManOnTheRegisterScreen() throws Exception {
        // RegisterActivity takes the extras a phone login of a new number hands the profile screen
        Intent asked = newPhoneNumber(AppDriver.server(), "5550078");
        // setClass keeps the intent's extras and points it at RegisterActivity instead.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, asked.setClass(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        AppDriver.touch(register.findViewById(R.id.ll_register_male));
        AppDriver.touch(register.findViewById(R.id.tv_register));
        SelectLabelActivity labels = AppDriver.next(register, SelectLabelActivity.class);
        // The label screen fills its labels after a request, so the loop waits until these three
        // show.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(labels.getWindow().getDecorView()).containsAll(List.of("Friendly", "Funny", "Kind"))));
        // The user saved by the register must carry the new number and sex 1 from the male choice.
        assertEquals("5550078", AppUser.getInstance().getUser().getPhone());
        assertEquals(1, AppUser.getInstance().getUser().getSex());
        assertTrue(AppUser.getInstance().isLogin());
    }

    @Test
    public void thirdPartySignUpWithNoAvatarRegistersAsAMan() throws Exception {
        AppDriver.server();
        ServerUrlManager.getInstance().getServerUrl();
        // The extras of a third-party sign-up, with no avatar among them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("isThirdPart", true)
                .putExtra("openId", "fb-faris").putExtra("loginType", 4).putExtra("nickname", "Faris");
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        AppDriver.touch(register.findViewById(R.id.ll_register_male));
        AppDriver.touch(register.findViewById(R.id.tv_register));
        AppDriver.next(register, SelectLabelActivity.class);
        // The nickname given in the extras must become the saved user's name.
        assertEquals("Faris", AppUser.getInstance().getUser().getNickName());
        assertEquals(1, AppUser.getInstance().getUser().getSex());
    }

    /**
     * A new device's start (AppDriver.newDeviceNav), then a sign-in on the phone screen with a number no account has, as J03PhoneLoginTest
     * does; gives what the phone screen starts next, the profile screen.
     */
    private static Intent newPhoneNumber(StubServer server, String number) {
        // newDeviceNav clears the user in memory, so the phone login runs as on a fresh device.
        NavActivity nav = AppDriver.newDeviceNav();
        AppDriver.touch(nav.findViewById(R.id.iv_phone_login));
        Activity phone = AppDriver.next(nav, PhoneLoginActivity.class);
        TextView country = phone.findViewById(R.id.tv_country_code);
        AppDriver.idleUntil(() -> country.getText().length() > 1);
        ((EditText) phone.findViewById(R.id.edt_mobile_verify_num)).setText(number);
        AppDriver.touch(phone.findViewById(R.id.btn_mobile_verify_begin));
        String[] code = new String[1];
        // As in J03PhoneLoginTest, the code is looked up by country code without its first
        // character and by the number.
        AppDriver.idleUntil(() -> (code[0] = server.smsCode(country.getText().toString().substring(1), number)) != null);
        ((EditText) phone.findViewById(R.id.edt_mobile_verify_code)).setText(code[0]);
        AppDriver.touch(phone.findViewById(R.id.tv_mobile_verify));
        Intent[] next = new Intent[1];
        AppDriver.idleUntil(() -> (next[0] = shadowOf(phone).getNextStartedActivity()) != null);
        // A number with no account must lead to ImprovingDataActivity rather than Main.
        assertEquals(ImprovingDataActivity.class.getName(), next[0].getComponent().getClassName());
        // Only the intent is returned; each caller builds the screen it needs from it.
        return next[0];
    }
}

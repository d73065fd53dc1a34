package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.synenix.xy.activity.BindAliActivity;
import com.weltatix.libfunction.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J35HostEarningsTest {
    @Test
    public void hostBindsHerPayoutAccount() throws Exception {
        StubServer server = AppDriver.signIn(1001);
        BindAliActivity bind = Robolectric.buildActivity(BindAliActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_bind_ali_account)).setText("amira@example.com");
        ((EditText) bind.findViewById(R.id.et_bind_ali_code_get)).setText("1234");
        bind.findViewById(R.id.tv_bind_ali_bind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((ViewGroup) confirm.findViewById(R.id.ll_dialog_theme_items)).getChildAt(1).performClick();
        assertTrue(AppDriver.idleUntil(() -> "amira@example.com".equals(server.user(1001).get("alipay_id"))));
        assertEquals("1234", server.received("/app/paycall/bind_alipay.php").get(0).get("auth_code"));
        assertTrue(AppDriver.idleUntil(() -> "amira@example.com".equals(AppUser.getInstance().getUser().getAlipay_id())));
    }
}

package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.synenix.xy.activity.ImprovingDataActivity;
import com.synenix.xy.activity.NavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J02SignInTest {
    @Test
    public void guestFastLoginOfNewDeviceGoesToProfile() throws Exception {
        AppDriver.server();
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        ((CheckBox) nav.findViewById(R.id.cb_activity_nav)).setChecked(true);
        nav.findViewById(R.id.ll_fast_login).performClick();
        Activity next = AppDriver.next(nav);
        assertEquals(ImprovingDataActivity.class, next.getClass());
        assertTrue(next.getIntent().getBooleanExtra("isFast", false));
    }
}

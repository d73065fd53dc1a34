package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synenix.xy.activity.AboutUsActivity;
import com.synenix.xy.activity.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J41WebPagesTest {
    @Test
    public void statementPageLoadsWithItsType() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_statement).performClick();
        Activity protocol = AppDriver.next(about);
        assertEquals(ProtocolActivity.class, protocol.getClass());
        assertTrue(shadowOf(web(protocol)).getLastLoadedUrl().contains("?type=6&"));
    }

    private static WebView web(Activity a) {
        return (WebView) find(a.getWindow().getDecorView());
    }

    private static View find(View v) {
        if (v instanceof WebView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}

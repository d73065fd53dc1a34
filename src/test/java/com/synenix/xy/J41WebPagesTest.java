package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.synenix.xy.activity.AboutUsActivity;
import com.synenix.xy.activity.ProtocolActivity;
import com.synenix.xy.activity.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

        // the message templates list one phrase a row; the picked one goes back to the caller
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ListView rows = templates.findViewById(R.id.refresh_list_view);
        assertEquals(List.of("Are you free for a video call?"), AppDriver.texts(rows.getAdapter().getView(1, null, rows)));
        rows.performItemClick(null, 1, 0);
        assertEquals("Are you free for a video call?", shadowOf(templates).getResultIntent().getStringExtra("template"));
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

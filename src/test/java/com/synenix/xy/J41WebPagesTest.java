/*
 * Opens the app's web-backed pages against the stub server. Each test reads the URL the page's
 * WebView last loaded and fetches that URL over HTTP to confirm the server's page carries the
 * expected title. It also checks the templates list, which returns the picked phrase to its
 * caller. One test calls the page's JavaScript bridge by reflection: a page on the app's own host
 * can trigger a toast, while a page on another host cannot change the signed-in user. The web
 * helper finds a screen's WebView by a depth-first search of its view tree.
 */
package com.synenix.xy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import com.cj.lib.app.http.HttpClient;
import com.weltatix.libfunction.AppUser;

import com.synenix.xy.activity.AboutRankActivity;
import com.synenix.xy.activity.AboutUsActivity;
import com.synenix.xy.activity.BaseWebActivity;
import com.synenix.xy.activity.ProtocolActivity;
import com.synenix.xy.activity.ServiceWebActivity;
import com.synenix.xy.activity.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okhttp3.Response;
import java.lang.reflect.Method;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class J41WebPagesTest {
    @Test
    public void statementPageLoadsWithItsType() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_statement).performClick();
        Activity protocol = AppDriver.next(about, ProtocolActivity.class);
        // The type is expected as the first query parameter with more following, so both the "?"
        // before it and the "&" after it are required.
        assertTrue(shadowOf(web(protocol)).getLastLoadedUrl().contains("?type=6&"));

        // the message templates list one phrase a row; the picked one goes back to the caller
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        ListView rows = templates.findViewById(R.id.refresh_list_view);
        // Row 1 is read straight from the adapter and then clicked with the same position, so both
        // refer to the same entry.
        assertEquals(List.of("Are you free for a video call?"), AppDriver.texts(rows.getAdapter().getView(1, null, rows)));
        rows.performItemClick(null, 1, 0);
        assertEquals("Are you free for a video call?", shadowOf(templates).getResultIntent().getStringExtra("template"));
    }

    @Test
    public void agreementAndServicePagesLoadTheServersPages() throws Exception {
        AppDriver.mainStartedBy(AppDriver.splashSignedIn(1101));
        StubServer server = AppDriver.server();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView protocol = about.findViewById(R.id.tv_protocol);
        // The spans come back in text order. The first opens the terms page and the second opens
        // the privacy page.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        links[0].onClick(protocol);
        Activity terms = AppDriver.next(about);
        // The loaded URL, cut at its query, must equal the server's terms page. page() also
        // fetches it to check that the body carries the expected heading.
        assertEquals(server.getPageUrl("terms"), page(shadowOf(web(terms)).getLastLoadedUrl(), "Terms of service"));
        // at phone size the page fills the screen under its back button; the game chat and reply overlays stay hidden
        assertTrue(terms.findViewById(R.id.fl_webview_container).getHeight() > 1500);
        for (int id : new int[] {R.id.ll_game_chat, R.id.v_bottom_gap, R.id.v_hide, R.id.iv_game_close}) {
            // isShown is false when the view or any ancestor is not visible, so each overlay
            // counts as hidden however it was hidden.
            assertTrue(!terms.findViewById(id).isShown());
        }
        AppDriver.touch(terms.findViewById(R.id.web_view_back));
        assertTrue(terms.isFinishing());
        links[1].onClick(protocol);
        // The second link starts a new page. next() is asked again for the activity it started.
        assertEquals(server.getPageUrl("privacy"), page(shadowOf(web(AppDriver.next(about))).getLastLoadedUrl(), "Privacy policy"));
        ServiceWebActivity service = Robolectric.buildActivity(ServiceWebActivity.class).setup().get();
        assertEquals(server.getPageUrl("service"), page(shadowOf(web(service)).getLastLoadedUrl(), "Customer service"));
        assertTrue(web(service).getTop() < 400); // the page starts under the header and takes the rest
        AppDriver.shown(service.findViewById(R.id.header_tv_confirm));
        AppDriver.touch(service.findViewById(R.id.header_img_btn_back));
        assertTrue(service.isFinishing());
        AboutRankActivity rank = Robolectric.buildActivity(AboutRankActivity.class).setup().get();
        // Only the rank page adds sex=1. The page() call afterward checks the page without that
        // query.
        assertEquals(server.getPageUrl("rank") + "?sex=1", shadowOf((WebView) rank.findViewById(R.id.wb_about_rank)).getLastLoadedUrl());
        page(server.getPageUrl("rank"), "Levels");
    }

    @Test
    public void onlyTheOpenedPagesHostDrivesTheBridge() throws Exception {
        StubServer server = AppDriver.signIn(1101);
        // The page URL is passed in the WEB_URL extra of an explicit intent, so this screen loads
        // the service page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class).putExtra(BaseWebActivity.WEB_URL, server.getPageUrl("service"));
        WebView web = web(Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // getMethod finds only public methods. setAccessible then lets invoke work even when the
        // bridge's own class is not public.
        Method call = bridge.getClass().getMethod("JsCallSDK", String.class);
        call.setAccessible(true);
        // the app's own page may call it
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        call.invoke(bridge, "{\"key\":\"toast\",\"data\":{\"desc\":\"Saved\"}}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // a page a link led to on another host may not sign another user in
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/", null);
        call.invoke(bridge, "{\"key\":\"authenticationResult\",\"data\":{\"uid\":1001,\"session_id\":\"s\"}}");
        // The authentication request named uid 1001, but the page that sent it was on another
        // host, so the signed-in user is still 1101.
        assertEquals(1101, AppUser.getInstance().getUser().getId());
    }

    /** Reads the page at url from the server as the WebView would, checks it shows its title, and gives the url less its query. */
    static String page(String url, String title) throws Exception {
        // This is a real HTTP GET through the app's client, built with 10000. Try-with-resources
        // closes the response even when the assertion fails.
        try (Response page = HttpClient.create(10000).getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<h1>" + title + "</h1>"));
        }
        // split keeps everything before the first "?". A URL without a query comes back whole.
        return url.split("\\?")[0];
    }

    static WebView web(Activity a) {
        // The cast is unchecked. A screen with no WebView yields null, which any later call on the
        // result turns into a NullPointerException.
        return (WebView) find(a.getWindow().getDecorView());
    }

    static View find(View v) {
        if (v instanceof WebView) {
            return v;
        }
        // The instanceof test in the loop condition lets plain views skip the loop. The search
        // goes depth-first in child order, and the first WebView found wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}

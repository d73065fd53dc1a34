/*
 * Shows a payment page in a WebView with JavaScript and DOM storage enabled, sending the optional
 * Referer header with every load the activity starts. The web client keeps http and https links
 * inside the view and hands other schemes to the system. On a main-frame error it switches once to
 * the agent URL. gold records the user's gift count at start, and finish compares it with the
 * current count and posts the outcome on EventBus.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.PayOrderInfo;
import com.synenix.xy.bean.events.PayActivityFinishEvent;
import com.weltatix.libfunction.AppUser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the web payment page of an order that PayUtil got from pay_url.php. The page is loaded
 * with the order's Referer; payment apps the page links to (non-http schemes) are opened outside.
 * If the page can't load, the agent URL is tried once, unless this already is a retry.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Empty when no referer was given, so loads then send no extra headers.
     */
    private final Map<String, String> headers = new HashMap<>();
    private String agentUrl;
    /**
     * Starts true for a retry launch, so such a screen never falls back again.
     */
    private boolean triedAgent;
    /**
     * Snapshot of the gift count at start, compared against the current count in finish.
     */
    private int gold;

    public static void start(Context context, String url, String referer, boolean isSub, PayOrderInfo info, int payMethod, String agentUrl, boolean isAgain) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("referer", referer);
        intent.putExtra("isSub", isSub);
        intent.putExtra("info", info);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("agentUrl", agentUrl);
        intent.putExtra("isAgain", isAgain);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        PayOrderInfo info = (PayOrderInfo) getIntent().getSerializableExtra("info");
        TextView title = findViewById(R.id.header_tv_title);
        title.setText(info != null && !TextUtils.isEmpty(info.getDescription()) ? info.getDescription() : getString(R.string.recharge_now));
        String referer = getIntent().getStringExtra("referer");
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        agentUrl = getIntent().getStringExtra("agentUrl");
        triedAgent = getIntent().getBooleanExtra("isAgain", false);
        gold = AppUser.getInstance().getUser().getGiftCount();

        webView = findViewById(R.id.web_pay);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The link is loaded by hand so the Referer header goes with it.
                    view.loadUrl(url, headers);
                } else {
                    try {
                        // Starting an activity for a scheme that no app handles throws. That is
                        // caught, so the page stays open.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches means the WebView never follows a link on its
                // own.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a broken image or script does not trigger the
                // fallback. The flag is set first so that an error on the agent page cannot loop.
                if (request.isForMainFrame() && !triedAgent && !TextUtils.isEmpty(agentUrl)) {
                    triedAgent = true;
                    view.loadUrl(agentUrl, headers);
                }
            }
        });
        // The first load also carries the Referer.
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Tells the subscribe page the payment screen closed, and whether the user's gold was topped up meanwhile. */
    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish. For example, a count of 100 at start and 150 now sends true,
        // and an unchanged count sends false.
        EventBus.getDefault().post(new PayActivityFinishEvent(AppUser.getInstance().getUser().getGiftCount() > gold));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

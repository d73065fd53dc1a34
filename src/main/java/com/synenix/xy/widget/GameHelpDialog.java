/*
 * Builds a WebView in code that loads the given URL with JavaScript enabled, inside a dialog sized
 * as a share of the screen.
 */
package com.synenix.xy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a game's help page in a web view.
 */
public class GameHelpDialog extends Dialog {

    private final String url;

    public GameHelpDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView adds the WebView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(getContext());
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The dialog takes 90% of the screen width and 70% of its height. For example, 1080×2340
        // px gives a 972×1638 px window.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9),
                (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7));
        webView.loadUrl(url);
        // A tap outside the window closes the dialog.
        setCanceledOnTouchOutside(true);
    }
}

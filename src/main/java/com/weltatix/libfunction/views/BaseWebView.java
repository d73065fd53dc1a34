/*
 * Extends the platform WebView so that each of its three constructors installs the nested
 * WebViewClient and WebChromeClient and then applies one fixed set of settings. Links open inside
 * the same view. Progress and title events go to an optional IWebChromeClient listener, which is
 * read on each callback, so it may be set before or after loading starts. A JavaScript bridge
 * object can be attached through JsInterfaceHandler, but only when the context is an Activity.
 */
package com.weltatix.libfunction.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.Serializable;

public class BaseWebView extends WebView {

    private IWebChromeClient webChromeListener;
    private JsInterfaceHandler jsHandler;

    /**
     * Runs last in every constructor. It turns on JavaScript, DOM storage, file access and
     * geolocation, and lays pages out with a wide viewport shown in overview mode.
     */
    private void configureSettings() {
        getSettings().setSupportZoom(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21, so older devices skip the call instead of
        // failing on a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public BaseWebView(Context context) {
        super(context);
        // This resolves to the nested WebViewClient rather than the platform class, so link
        // handling needs no setup by callers.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        configureSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        configureSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        configureSettings();
    }

    /**
     * Returns null instead of throwing when construction fails, so callers must check the result.
     */
    public static BaseWebView getWebView(Context context) {
        try {
            return new BaseWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * native -> webView 的代理类，代理实现相关接口
     */
    public interface JsInterfaceHandler extends Serializable {
        String getJsInterfaceName();

        Object getJsInterfaceObject();

        void clear();
    }

    /**
     * Registers only when the handler is non-null and the context is an Activity. Passing null
     * clears the field but removes nothing that was already added to the page.
     */
    @SuppressLint("JavascriptInterface")
    public void setJsHandler(JsInterfaceHandler jsHandler) {
        this.jsHandler = jsHandler;
        Context context = getContext();
        if (this.jsHandler != null && context instanceof Activity) {
            addJavascriptInterface(this.jsHandler.getJsInterfaceObject(), this.jsHandler.getJsInterfaceName());
        }
    }

    /**
     * Installs a fresh forwarding client, which restores listener callbacks if another
     * WebChromeClient replaced the one set by the constructor.
     */
    public void setWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient();
        super.setWebChromeClient(webChromeClient);
    }

    public interface IWebChromeClient {

        void onProgressChanged(int progress);

        void onReceivedTitle(WebView page, String title);
    }

    public void setiWebChromeClient(IWebChromeClient listener) {
        this.webChromeListener = listener;
    }


    public class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loads the URL in this same view and returns true, which tells WebView that the
            // navigation has been handled.
            webView.loadUrl(url);
            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // While no listener is set, only the superclass receives the event.
            if (webChromeListener != null) {
                webChromeListener.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (webChromeListener != null) {
                webChromeListener.onReceivedTitle(view, title);
            }
        }
    }

}

/*
 * Tears a WebView down. clearAllCache removes all cookies, two named databases, the files-dir web
 * cache, a webviewCache folder and the whole app cache directory, detaches the clients, and then
 * calls clearWebView. clearWebView blanks the page, detaches the view from its parent and destroys
 * it. Both methods catch and print any exception, so an error partway skips the steps after it.
 * The WebView must not be used after either call.
 */
package com.weltatix.libbase.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.FileUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.CommonLog;

import java.io.File;

public class WebViewTools {
	private static final String TAG = "WebViewTools";
    public static final String DINO_WEBVIEW_CACHE = "/webcache";
    //清除所有缓存（Cookie、数据库、缓存目录）并销毁 WebView
    public static void clearAllCache(WebView webView, String name){
        if(webView == null) return;
        try {
            Context mContext = webView.getContext();
            // createInstance must run before CookieSyncManager.getInstance(), which throws if no
            // instance has been created.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
            // getDinoWebviewCacheDir creates the directory when it is missing, so this File points
            // at the path it just tried to create.
            File appCacheDir = new File(getDinoWebviewCacheDir());
            CommonLog.i(TAG, "appCacheDir path="+appCacheDir.getAbsolutePath());
            if (appCacheDir.exists()) {
                FileUtils.deleteAllInDir(appCacheDir);
            }
            File webviewCacheDir = new File(mContext.getCacheDir().getAbsolutePath() +  "/webviewCache");
            CommonLog.i(TAG, "webviewCacheDir path="+webviewCacheDir.getAbsolutePath());
            if (webviewCacheDir.exists()) {
                FileUtils.deleteAllInDir(webviewCacheDir);
            }
            // This empties the application cache directory, the same tree that holds the
            // webviewCache folder cleared above.
            FileUtils.deleteAllInDir(mContext.getApplicationContext().getCacheDir().getAbsoluteFile());
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            clearWebView(webView, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearWebView(WebView webView, String name) {
        if (webView == null) return;
        try {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.NORMAL);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            ViewParent parent = webView.getParent();
            // The parent is cast to ViewGroup, and the view is detached before destroy(), since a
            // WebView should be out of the view hierarchy when destroyed.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            // name must match the interface name used when JavaScript was attached. An unmatched
            // name removes nothing.
            webView.removeJavascriptInterface(name);
            webView.removeAllViews();
            webView.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds filesDir + "/webcache" and creates any missing folders on every call. The mkdirs()
     * result is not checked, so the returned path is not proven to exist.
     */
    public static String getDinoWebviewCacheDir() {
        String dir = App.getInstance().getFilesDir().getAbsolutePath()+ DINO_WEBVIEW_CACHE;
        File file = new File(dir);
        if (!file.exists()){
            file.mkdirs();
        }
        return dir;
    }
}

package com.weltatix.libbase.units;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import com.weltatix.libfunction.views.BaseWebView;
import com.cj.lib.app.util.CommonLog;

class RoomGopherGame$PageClient extends BaseWebView.WebViewClient {

        final RoomGopherGame<?> game;

        /**
         * This is a qualified superclass constructor call. WebViewClient is an inner class of
         * BaseWebView and needs an enclosing instance.
         */
        RoomGopherGame$PageClient(RoomGopherGame<?> game, BaseWebView view) {
            view.super();
            this.game = game;
        }

        /*
         * 当页面加载结束后会回调该方法。可在该方法里销毁加载中的对话框。
         */
        @CallSuper
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Sends the page's html markup, wrapped in head tags, to window.android.logAnd.
            view.loadUrl("javascript:window.android.logAnd('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

            // Set on the first finished page, whatever its URL.
            if (!game.isGameLoaded) {
                game.isGameLoaded = true;
            }
            // Only a URL containing the loaded marker hides the loading bar. Any other non-empty
            // URL counts as a load error, and an empty URL does neither.
            if (!TextUtils.isEmpty(url) && url.contains(game.getLoadedMarker())) {
                LinearLayout mLlLoading = game.mLlLoading;
                if (mLlLoading != null) {
                    mLlLoading.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(url) && !url.contains(game.getLoadedMarker())) {
                game.onGameLoadError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            CommonLog.i(RoomGopherGame.getLogTag() + "_onReceivedError", failingUrl + ",errorCode:" + errorCode + ",description:" + description);
            game.onGameLoadError();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            CommonLog.i(RoomGopherGame.getLogTag() + "_shouldInterceptRequest", url);
            return response;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            // TargetApi only silences lint, so the runtime check is still needed before reading
            // request.getUrl().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                CommonLog.i(RoomGopherGame.getLogTag() + "_shouldInterceptRequest", url);
            }
            return response;
        }
    }

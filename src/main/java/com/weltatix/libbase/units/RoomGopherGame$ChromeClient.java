package com.weltatix.libbase.units;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.weltatix.libfunction.views.BaseWebView;
import com.cj.lib.app.util.CommonLog;

class RoomGopherGame$ChromeClient extends BaseWebView.WebChromeClient {

        final RoomGopherGame<?> game;

        /**
         * Qualified superclass constructor call. WebChromeClient is an inner class of BaseWebView
         * and needs an enclosing instance.
         */
        RoomGopherGame$ChromeClient(RoomGopherGame<?> game, BaseWebView view) {
            view.super();
            this.game = game;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The URL is logged only when progress reaches 100.
            if (newProgress == 100) {
                String url = view.getUrl();
                CommonLog.i(RoomGopherGame.getLogTag() + "_onProgressChanged", url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(game.getLoadedMarker())) {
                    }
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            CommonLog.i(RoomGopherGame.getLogTag() + "_onReceivedTitle", title);
            // A title containing "error" in any letter case is treated as a failed load.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                CommonLog.i(RoomGopherGame.getLogTag() + "_onReceivedTitle", title + " is error");
                game.onGameLoadError();
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // ReferenceError messages get an extra log under their own tag. Every message is then
            // logged again below.
            if (consoleMessage.message().contains("Uncaught ReferenceError")) {
                CommonLog.i(RoomGopherGame.getLogTag() + "_onConsoleMessage_Uncaught", consoleMessage.message());
            }
            CommonLog.i(RoomGopherGame.getLogTag() + "_onConsoleMessage", consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

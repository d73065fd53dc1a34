/*
 * Runs a web game in a WebView that lives inside a view stub inflated by lazyInitView.
 * onGopherGameInit shows the container and, unless a page is already loaded, calls loadGame.
 * loadGame reads the URL from the view model's game info and loads it while a loading bar is
 * shown. PageClient and ChromeClient watch the load and either hide the bar or report an error.
 * Once a page has finished, isGameLoaded lets socket events reach the page through callJs. The
 * page answers through JsBridge to send game data, open the ranking fragment or start a recharge,
 * and clear destroys the WebView, after which callJs does nothing.
 */
package com.weltatix.libbase.units;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.weltatix.libbase.R;
import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.beans.DinoPokerPlusBetBean;
import com.weltatix.libbase.beans.PokerGameRankingBean;
import com.weltatix.libbase.fragments.RoomGopherRankingFragment;
import com.weltatix.libbase.interfaces.IRankingListener;
import com.weltatix.libbase.interfaces.LiveBaseWeltatixFeature;
import com.weltatix.libbase.viewmodels.LiveWeltatixViewModel;
import com.weltatix.libfunction.beans.GameInfoBean;
import com.weltatix.libfunction.views.BaseWebView;
import com.cj.lib.app.dispatcher.LibsHandler;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonLog;

import org.json.JSONException;
import org.json.JSONObject;
import com.weltatix.libbase.utils.LiveWeltatixUtil;

/**
 * The gopher game: an H5 page (the game info's game_add) in a WebView. The page talks to the
 * native side through window.android; game events from the socket go to the page's JS functions.
 */
public class RoomGopherGame<T extends ViewDataBinding> extends LiveBaseWeltatixFeature<T> implements IRankingListener {
    /**
     * Either may be null, and setVisibleAnim checks each one before use.
     */
    protected View vBackground;
    protected ImageView imgvGameFlag;
    /**
     * False until the first onPageFinished and set back to false by each loadGame. While it is
     * false callJs drops every event, and while it is true onGopherGameInit skips reloading.
     */
    boolean isGameLoaded;
    /**
     * Left package-visible because PageClient hides it when the game page finishes.
     */
    LinearLayout mLlLoading;
    private BaseWebView webView;
    private View rankingContainer;
    /**
     * Created on the first showRanking and reused afterwards; ranking data that arrives before
     * that is dropped by gopherRanking.
     */
    private RoomGopherRankingFragment rankingFragment;
    private String gameUrl;
    private final LiveWeltatixActivity<?, ?> activity;
    private final LiveWeltatixViewModel<?> viewModel;

    public RoomGopherGame(@NonNull LiveWeltatixActivity<?, ?> activity, @NonNull T binding, @Nullable View parent) {
        super(activity, binding, parent);
        this.activity = activity;
        // The view model is read once here, and every later call uses this reference.
        this.viewModel = activity.vm();
        initViews(binding);
    }

    static String getLogTag() {
        return "RoomGopherGame";
    }

    /**
     * Pages whose URL contains this (the game's host) are the game page.
     */
    String getLoadedMarker() {
        // For a URL with a host this is the host. A URL without one yields the whole URL, and a
        // null gameUrl yields the text "null".
        String host = gameUrl != null ? Uri.parse(gameUrl).getHost() : null;
        return host != null ? host : String.valueOf(gameUrl);
    }

    /**
     * Hides the loading bar and shows a toast, without changing isGameLoaded or retrying. For one
     * load it can run from several callbacks, such as onReceivedError and then onPageFinished.
     */
    void onGameLoadError() {
        if (mLlLoading != null) {
            mLlLoading.setVisibility(View.GONE);
        }
        AppUtil.showToast(activity, R.string.common_something_wrong);
    }

    @Override
    protected void initViews(T binding) {
    }

    @Override
    protected void lazyInitView() {
        ((ViewStub) activity.findViewById(R.id.vs_gopher_game)).inflate();
        // mParent becomes the inflated container, which setVisibleAnim shows and hides.
        mParent = activity.findViewById(R.id.rl_dino_gopher_game);
        webView = activity.findViewById(R.id.wv_gopher_game);
        mLlLoading = activity.findViewById(R.id.ll_gopher_loading);
        rankingContainer = activity.findViewById(R.id.fl_gopher_ranking);
        // Each client is given the game, whose state it reads and updates, and the view, which its
        // qualified super call needs.
        webView.setWebViewClient(new PageClient(this, webView));
        webView.setWebChromeClient(new ChromeClient(this, webView));
        // The page reaches JsBridge as window.android, and only its @JavascriptInterface methods
        // are exposed to it.
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * Shows the game and loads its page unless it is loaded already.
     */
    public void onGopherGameInit() {
        setVisibleAnim(LiveWeltatixUtil.WELTATIX_AE_VISIBLE, 0, null, 0);
        if (!isGameLoaded) {
            loadGame();
        }
    }

    public void loadGame() {
        init();
        // A missing view model, game info or address all end in onGameLoadError without touching
        // the WebView.
        GameInfoBean info = viewModel != null ? viewModel.getGameInfo() : null;
        gameUrl = info != null ? info.getGame_add() : null;
        if (gameUrl == null || gameUrl.isEmpty()) {
            onGameLoadError();
            return;
        }
        // Cleared before loading, so callJs holds back events until the new page finishes.
        isGameLoaded = false;
        // mLlLoading and webView are used without null checks, so lazyInitView must have run
        // before this point.
        mLlLoading.setVisibility(View.VISIBLE);
        webView.loadUrl(gameUrl);
    }

    @Override
    public void setVisibleAnim(int display, int style, Object msg, long delay) {
        super.setVisibleAnim(display, style, msg, delay);
        // Before lazyInitView there is no container, so only the superclass handles the change.
        if (mParent == null) {
            return;
        }
        // Display values other than visible and invisible are left to the superclass alone.
        if (display == LiveWeltatixUtil.WELTATIX_AE_VISIBLE) {
            mParent.setVisibility(View.VISIBLE);
            if (vBackground != null) {
                vBackground.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_game_gopher));
            }
            if (imgvGameFlag != null) {
                imgvGameFlag.setImageResource(R.drawable.ic_game_gopher);
            }
        } else if (display == LiveWeltatixUtil.WELTATIX_AE_IN_VISIBLE) {
            mParent.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a call such as gopherInit(arg), with arg pasted in as JS source, so it must already
     * be a valid expression: JSON text, a number or true/false. Posting keeps evaluateJavascript
     * on the WebView's thread whatever thread the event came from.
     */
    private void callJs(final String function, final String arg) {
        if (webView == null || !isGameLoaded) {
            return;
        }
        webView.post(() -> webView.evaluateJavascript("javascript:" + function + "(" + arg + ")", null));
    }

    public void gopherInit(JSONObject data) {
        // A null object becomes the text null, so the page is called with null rather than
        // skipped.
        callJs("gopherInit", String.valueOf(data));
    }

    public void gopherHit(JSONObject data) {
        callJs("gopherHit", String.valueOf(data));
    }

    public void syncCoinsToWebView(int balance) {
        // The balance goes in as a bare number literal, for example syncCoins(250).
        callJs("syncCoins", String.valueOf(balance));
    }

    public void onAddGopherReward(DinoPokerPlusBetBean bean) {
        if (bean == null) {
            return;
        }
        try {
            // The three fields become one JSON object that the page receives as its single
            // argument. If building it throws, the trace is printed and nothing is sent.
            callJs("gopherReward", new JSONObject().put("uid", bean.getUid()).put("nickname", bean.getNickname()).put("gold", bean.getGold()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void gopherRanking(PokerGameRankingBean bean) {
        if (rankingFragment != null) {
            // Ranking data is dropped until showRanking has created the fragment.
            rankingFragment.updateData(bean);
        }
    }

    public void onNetworkAvailable(int state, boolean isOnline, boolean isConnected, boolean shouldFallback, boolean isChinaUser) {
        // Only isOnline reaches the page, as true or false; the other arguments are ignored.
        callJs("networkChanged", String.valueOf(isOnline));
    }

    private void showRanking() {
        if (rankingContainer == null) {
            return;
        }
        // Only the first call adds the fragment; later calls just show the container again.
        if (rankingFragment == null) {
            rankingFragment = RoomGopherRankingFragment.newInstance();
            rankingFragment.setRankingListener(this);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_gopher_ranking, rankingFragment).commit();
        }
        rankingContainer.setVisibility(View.VISIBLE);
        // Every opening asks the view model for ranking data again, including when the fragment
        // already exists.
        if (viewModel != null) {
            viewModel.sendGopherRanking();
        }
    }

    @Override
    public void onRankingClose(int type) {
        // Only hides the container; the fragment stays attached and is shown again by the next
        // showRanking.
        if (rankingContainer != null) {
            rankingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clear() {
        // After the WebView is destroyed and nulled, callJs returns early, so later socket events
        // are ignored.
        super.clear();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * window.android for the game page. Calls arrive on a WebView thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void logAnd(String text) {
            // onPageFinished uses this to log the page's markup.
            CommonLog.i(getLogTag() + "_logAnd", text);
        }

        @JavascriptInterface
        public void sendGameData(String json) {
            try {
                final JSONObject data = new JSONObject(json);
                activity.runOnUiThread(() -> {
                    if (viewModel != null) {
                        viewModel.sendGameData(data);
                    }
                });
            } catch (JSONException e) {
                CommonLog.i(getLogTag() + "_sendGameData", json);
            }
        }

        @JavascriptInterface
        public void showRanking() {
            // Moved to the UI thread because showRanking commits a fragment transaction and
            // changes view visibility.
            activity.runOnUiThread(RoomGopherGame.this::showRanking);
        }

        @JavascriptInterface
        public void recharge() {
            // Runs on the UI thread because it starts from the activity.
            activity.runOnUiThread(() -> LibsHandler.getInstance().recharge(activity, 33));
        }
    }

    static class ChromeClient extends BaseWebView.WebChromeClient {

        /**
         * The game whose loading bar, error handling and marker the callbacks use.
         */
        final RoomGopherGame<?> game;

        /**
         * Qualified superclass constructor call. WebChromeClient is an inner class of BaseWebView
         * and needs an enclosing instance.
         */
        ChromeClient(RoomGopherGame<?> game, BaseWebView view) {
            view.super();
            this.game = game;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Logging at 100 is this override's only added work; the superclass handles the rest.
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
                // A failure found from the title does not reset isGameLoaded; it only hides the
                // bar and shows the toast.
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
            // Logging does not change handling; the superclass decides what is returned.
            return super.onConsoleMessage(consoleMessage);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are passed straight to the superclass unchanged.
            return super.onJsAlert(view, url, message, result);
        }
    }

    static class PageClient extends BaseWebView.WebViewClient {

        /**
         * The game whose flag and loading bar this client updates when a page finishes.
         */
        final RoomGopherGame<?> game;

        /**
         * This is a qualified superclass constructor call. WebViewClient is an inner class of
         * BaseWebView and needs an enclosing instance.
         */
        PageClient(RoomGopherGame<?> game, BaseWebView view) {
            view.super();
            this.game = game;
        }

        /*
         * 当页面加载结束后会回调该方法。可在该方法里销毁加载中的对话框。
         */
        @CallSuper
        @Override
        public void onPageFinished(WebView view, String url) {
            // The superclass runs first, then the markup log, the loaded flag and the URL check
            // follow in that order.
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
            // Each reported error shows the toast, in addition to whatever onPageFinished does for
            // the same load.
            super.onReceivedError(view, errorCode, description, failingUrl);
            CommonLog.i(RoomGopherGame.getLogTag() + "_onReceivedError", failingUrl + ",errorCode:" + errorCode + ",description:" + description);
            game.onGameLoadError();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Every resource request is logged by URL; the superclass's response is returned
            // unchanged.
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
}

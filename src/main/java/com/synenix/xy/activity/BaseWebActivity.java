/*
 * Hosts a web page in a WebView and wires it to native app features. The launch bundle's URL gets
 * user, device and locale query parameters added before it loads. Links that are not http(s) are
 * parsed as JSON commands, and the page calls back through a JavaScript bridge registered as
 * "android"; native results go back to the page by loading javascript: URLs. When the URL contains
 * "game", a full-screen game mode shows a chat list fed by EventBus events and a reply box sent
 * over a web socket. A gift panel, loaded over HTTP, sends presents to a target that a jump link
 * sets, and photo uploads run one at a time through a handler message queue.
 */
package com.synenix.xy.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.weltatix.libbase.events.LiveWeltatixEvent;
import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.weltatix.libfunction.views.BaseWebView;
import com.blankj.utilcode.util.AppUtils;
import com.cj.lib.app.app.Properties;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.adatper.ChatAdapter;
import com.synenix.xy.adatper.GameChatAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.GameChat;
import com.synenix.xy.bean.events.WebViewEvent;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.db.utils.DaoUtils;
import com.synenix.xy.present.adapter.PresentAdapter;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.present.widget.PresentPanel;
import com.synenix.xy.receiver.PresentReceiver;
import com.synenix.xy.util.AlbumUtils;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.CommonUtil;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.QiNiuManager;
import com.synenix.xy.util.SVGAUtils;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.widget.CircleLoadingDialog;
import com.synenix.xy.widget.GameHelpDialog;
import com.synenix.xy.widget.NoticeView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.opensource.svgaplayer.SVGAImageView;
import com.qd.bright.utils.SPManager;
import com.qiniu.android.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements click handling, the gift panel's action callbacks and keyboard visibility changes, so
 * one instance routes header buttons, chat controls, panel events and keyboard state.
 */
public class BaseWebActivity extends BaseActivity implements View.OnClickListener, PresentPanel.onActionListener, KeyboardUtil.OnKeyboardShowingListener {
    /**
     * Value of the "fromType" extra for which startNoticeAnim does its work; any other value makes
     * it return at once.
     */
    public static final int FROM_GAME = 1;
    /**
     * Bundle keys read by initData: page URL, header title, back-navigation mode (1 means jump to
     * the first history entry) and a type that is appended to the URL only when non-zero.
     */
    public static final String WEB_URL = "LINK";
    public static final String WEB_TITLE = "TITLE";
    public static final String WEB_GO_FIRST = "go_first";
    public static final String WEB_PROTOCOL_TYPE = "protocol_type";
    private PresentPanel presentPanel;
    private FrameLayout frameContainer;
    private RelativeLayout headerLayout;
    private ProgressBar progressBar;
    private ImageView backButton;
    private View statusBarView;
    /**
     * Set from the "isHide" boolean extra; when true only the back button is hidden, and the rest
     * of the header stays as it is.
     */
    private boolean hideHeader;
    private ImageView closeButton;
    private LinearLayout gameChatLayout;
    private LinearLayout replyLayout;
    private LinearLayout replyContentLayout;
    private EditText replyEditText;
    private ListView gameChatListView;
    private View bottomGapView;
    private KPSwitchPanelLinearLayout keyboardPanel;
    private GameChatAdapter gameChatAdapter;
    /**
     * Allows only one send_gift request in flight; set before the request and cleared as soon as
     * any response arrives, success or not.
     */
    private boolean sendingGift = false;
    /**
     * Backing list shared with GameChatAdapter. updateWebView appends to it even before the
     * adapter exists, so messages received early appear once the gameInfo path creates the adapter
     * over this same list.
     */
    private List<GameChat> gameChats = new ArrayList<>();
    private SVGAImageView svgaGiftView;
    private PresentAdapter mAdapter;
    /**
     * Mirrors the gift panel's visibility through onShowStart and onHideEnd; refreshPresentPanel
     * and onCharge read it to decide whether to hide or show.
     */
    private boolean panelShow;
    private PresentReceiver presentReceiver;
    /**
     * Plays a received present only when its sender equals the current targetUid, read at receive
     * time, so it follows the latest type-3 jump link. For example, with targetUid "1024" a
     * present from sender 1024 is queued for the SVGA view and one from sender 7 is ignored; with
     * no target set nothing plays.
     */
    private PresentReceiver.OnReceiveListener onReceiveListener = new PresentReceiver.OnReceiveListener() {
        @Override
        public void onReceive(int count, Present present) {
            if (present != null && !TextUtils.isEmpty(targetUid)) {
                if (present.getSenderUid() == Integer.parseInt(targetUid)) {
                    SVGAUtils.getInstance().addGiftData(present, svgaGiftView, BaseWebActivity.this);
                }
            }
        }
    };
    /**
     * Read from the "fromType" intent extra, defaulting to 0 when absent.
     */
    private int fromType;
    private NoticeView mNoticeView;

    /**
     * Writes fromType into the caller's bundle before attaching it, so the bundle must be non-null
     * and is changed in place.
     */
    public static void start(Context context, int fromType, Bundle bundle) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        bundle.putInt("fromType", fromType);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * Opens the page with back-navigation mode 0, meaning back goes one history step at a time.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, 0);
    }

    public static void start(Context context, String url, String title, int go_first) {
        start(context, url, title, go_first, 0);
    }

    /**
     * Every URL-based overload ends here and passes fromType 0, so pages opened this way never run
     * startNoticeAnim.
     */
    public static void start(Context context, String url, String title, int go_first, int protocol_type) {
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL, url);
        bundle.putString(WEB_TITLE, title);
        bundle.putInt(WEB_GO_FIRST, go_first);
        bundle.putInt(WEB_PROTOCOL_TYPE, protocol_type);
        start(context, 0, bundle);
    }

    protected BaseWebView mWebView;
    private String pageUrl;
    /**
     * Volatile because onPageStarted writes it on the UI thread while JsBridge reads it on the
     * WebView's JavaScript thread.
     */
    private volatile String shownUrl;
    /**
     * Parsed from the "gameId=" query parameter in initData; stays null when the URL has none,
     * which turns off chat sending and the exit call in onDestroy.
     */
    private String gameId;
    /**
     * Pixel height of the game area, scaled from the page-reported value in the gameInfo bridge
     * call and used to size the bottom gap above the chat.
     */
    private int gameHeight;
    private int goFirst;
    private int protocolType;
    /**
     * Holds the activity only weakly so delayed upload messages cannot keep a finished activity
     * alive; onDestroy clears and nulls it, which is why every caller checks for null first.
     */
    private WeakActivityHandler uiHandler;
    /**
     * Handles only message 111, whose obj is a local photo path to upload; messages that arrive
     * after the activity is gone or finishing are dropped.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<BaseWebActivity> activityRef;

        public WeakActivityHandler(BaseWebActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == 111) {
                    activity.uploadPhoto((String) msg.obj);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        headerLayout = findViewById(com.weltatix.game.R.id.rl_header);
        progressBar = findViewById(R.id.pb_webView);
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = findViewById(R.id.web_view_back);
        closeButton = findViewById(R.id.iv_game_close);
        gameChatLayout = findViewById(R.id.ll_game_chat);
        replyLayout = findViewById(R.id.ll_reply);
        gameChatListView = findViewById(R.id.lv_game_chat);
        replyContentLayout = findViewById(R.id.ll_reply_content);
        replyEditText = findViewById(R.id.et_reply_content);
        bottomGapView = findViewById(R.id.v_bottom_gap);
        keyboardPanel = findViewById(R.id.panel_layout);
        frameContainer = findViewById(R.id.fl_webview_container);
        presentPanel = findViewById(com.zenvoza.meet.R.id.panel);
        svgaGiftView = findViewById(com.zenvoza.meet.R.id.svga_super_gift);
        mNoticeView = findViewById(com.zenvoza.meet.R.id.notice_view);
        // Created before any callback can post to it, since the photo flows and uploads all go
        // through this handler.
        uiHandler = new WeakActivityHandler(BaseWebActivity.this);
        // A non-zero color from initStatusBarColor tints the status bar; zero falls back to the
        // immersive custom bar with its spacer view.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        fromType = getIntent().getIntExtra("fromType", 0);
        // Starts from a 20dp fallback and replaces it with the system "status_bar_height"
        // dimension when that resource exists.
        int statusbarHeight = ApplicationUtil.dip2px(20);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            statusbarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header grows by the status bar height and is padded down by the same amount, so its
        // 46dp content sits just below the bar. With a 72px status bar at density 3 the header is
        // 138 + 72 = 210px tall with 72px top padding.
        layoutParams.height = ApplicationUtil.dip2px(46) + statusbarHeight;
        headerLayout.setPadding(0, statusbarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
        // Built in code rather than from the layout and placed in the container; onDestroy
        // detaches it from this parent before destroying it.
        mWebView = new BaseWebView(BaseWebActivity.this);
        frameContainer.addView(mWebView);
        backButton.setOnClickListener(BaseWebActivity.this);
        closeButton.setOnClickListener(BaseWebActivity.this);
        findViewById(R.id.tv_input_chat).setOnClickListener(BaseWebActivity.this);
        findViewById(R.id.tv_send).setOnClickListener(BaseWebActivity.this);
        findViewById(R.id.v_hide).setOnClickListener(BaseWebActivity.this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL of each page that starts loading; JsCallSDK compares this URL's
                // host with pageUrl's host before acting on a call.
                shownUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Trimmed first so leading or trailing spaces do not hide an http(s) prefix from
                // the check below.
                url = url.trim();
                if (isNotHttpLink(url)) {
                    // jumpother://
                    handleJumpLink(url);
                } else {
                    // A URL equal to the current history item is not loaded again, so a page that
                    // links to itself does not reload or stack a duplicate entry.
                    WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
                    WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
                    if (webHistoryItem != null && url.equals(webHistoryItem.getUrl())) {

                    } else {
                        view.loadUrl(url);
                    }
                }
                // Always true, so the WebView never navigates by itself; http(s) links reach it
                // only through the explicit loadUrl above.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On newer API levels the request form forwards to the string overload, so both
                // entry points share one set of rules.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
        });
        // Under the name "android", so page scripts call window.android.JsCallSDK with a JSON
        // string.
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        mWebView.setWebChromeClient();
        mWebView.setiWebChromeClient(new BaseWebView.IWebChromeClient() {
            @Override
            public void onProgressChanged(int progress) {
                // 100 hides the bar; any lower value makes it visible again and updates it, so a
                // new page load brings the bar back.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title fills the header only when there is no bundle or the bundle's
                // title is empty; a title supplied at launch is kept.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    ((TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title)).setText(title);
                } else {
                    String titleString = bundle.getString(WEB_TITLE);
                    if (TextUtils.isEmpty(titleString)) {
                        ((TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title)).setText(title);
                    }
                }
            }
        });
        initData();
        // Registered as not exported, so only broadcasts with action "com.info.liao.present" from
        // inside this app reach it; onDestroy unregisters it.
        if (presentReceiver == null) {
            presentReceiver = new PresentReceiver();
            presentReceiver.setOnReceiveListener(onReceiveListener);
            IntentFilter intentFilter = new IntentFilter("com.info.liao.present");
            androidx.core.content.ContextCompat.registerReceiver(this, presentReceiver, intentFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }



    public void setCustomStatusBar() {
        // Runs only above KitKat: the spacer view is sized to the status bar height and the bar
        // made immersive with alpha 0. The spacer's parent must be a LinearLayout for the cast to
        // hold.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int stateBarHeight = StatusBarUtil.getStatusBarHeight(BaseWebActivity.this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            lp.height = stateBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(BaseWebActivity.this, (float) 0.0);
        }
    }

    /**
     * 子类可以重写，改变statusbar颜色
     */
    public int initStatusBarColor() {
        // onCreate compares this returned color value with zero to choose between tinting and the
        // custom bar.
        return getResources().getColor(R.color.transparent);
    }

    /**
     * Returns early with no extras, in which case no URL is loaded, EventBus is not registered and
     * the keyboard is not attached. When a bundle exists it must hold the URL under WEB_URL.
     */
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        pageUrl = bundle.getString(WEB_URL);
        goFirst = bundle.getInt(WEB_GO_FIRST);
        protocolType = bundle.getInt(WEB_PROTOCOL_TYPE);
        // Seeded with the URL as given; the query parameters below are appended to this copy.
        StringBuffer pathBuffer = new StringBuffer(pageUrl);
        // Game mode turns on when "game" appears anywhere in the URL, whether in the host, path or
        // query.
        if (pageUrl.contains("game")){
            headerLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            StatusBarUtil.setStatusBarDarkMode(this);
            // For "…/game?gameId=42&t=1", indexOf finds "gameId=", +7 skips past that key, and the
            // value runs to the next '&', giving "42". With no following '&' the value runs to the
            // end of the URL.
            int index = pageUrl.indexOf("gameId=");
            if (index >= 0) {
                int end = pageUrl.indexOf('&', index + 7);
                gameId = pageUrl.substring(index + 7, end < 0 ? pageUrl.length() : end);
            }
            AppLog.i("aaa","gameId:" + gameId);
        }
        if (pageUrl.contains("?")) {
            pathBuffer.append("&").append("uid=").append(AppUser.getInstance().getUser().getId());
        } else {
            pathBuffer.append("?").append("uid=").append(AppUser.getInstance().getUser().getId());
        }

        pathBuffer.append("&").append("sex=").append(AppUser.getInstance().getUser().getSex());

        pathBuffer.append("&").append("version_code=").append(AppUtil.getVersionCode(this));

        pathBuffer.append("&").append("session_id=").append(AppUser.getInstance().getUser().getSessionId());

        pathBuffer.append("&").append("channel=").append(ChannelUtil.getInstance().getChannel());

        pathBuffer.append("&").append("local_code=").append(SPManager.getInstance().getLanguageIndex());

        // Always appended as the constant value 1, whatever the launch source.
        pathBuffer.append("&").append("from=").append("1");

        pathBuffer.append("&").append("android_version=").append(ApplicationUtil.getSystemVersion());  //系统版本

        pathBuffer.append("&").append("client_code_version=").append(CommonConfig.getClientCodeVersion());  //客户端版本

        pathBuffer.append("&").append("packageName=").append(getPackageName());  //包名

        // Only a non-zero protocol type adds the "type" parameter.
        if (protocolType!= 0){
            pathBuffer.append("&").append("type=").append(protocolType);
        }

        // From here on pageUrl holds the extended URL; the host check in JsCallSDK and the later
        // "game" checks use this string.
        pageUrl = pathBuffer.toString();
        String title = bundle.getString(WEB_TITLE);
        hideHeader = bundle.getBoolean("isHide", false);
        if (hideHeader) {
            backButton.setVisibility(View.GONE);
        }
        TextView headerTvTitle = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        headerTvTitle.setText(title);
        Log.e("h5_game", "initData: url = " + pageUrl);
        mWebView.loadUrl(pageUrl);
        // Registration happens only on this path, so updateGold and updateWebView receive events
        // only when a bundle was supplied.
        EventBus.getDefault().register(this);
        attachKeyboard();
    }

    /**
     * With goFirst 1 and more than two history entries, it jumps back size - 1 steps; from the
     * newest of four entries, goBackOrForward(-3) lands on the first. Otherwise it steps back
     * once, and with no history it finishes the activity.
     */
    protected void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            int size = mWebView.copyBackForwardList().getSize();
            if (goFirst == 1 && size > 2) {
                mWebView.goBackOrForward(-(size - 1));
            } else {
                mWebView.goBack();
            }
        } else {
            finish();
        }


    }

    private boolean isNotHttpLink(String link) {
        return !link.startsWith("http://") && !link.startsWith("https://");
    }

    private void handleJumpLink(String pageUrl) {

        AppLog.i("aaa", "link:" + pageUrl);

        String url = pageUrl.replace("jumpother://", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(url);
            int type = jsonObject.getInt("type");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            switch (type) {
                case 1:
                    // Type 1 opens the user details screen only when the current user's sex is not
                    // 2; getInt throws when uid is missing, which the catch below absorbs.
                    if(AppUser.getInstance().getUser().getSex() != 2){
                        int uid = dataObject.getInt("uid");
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_ID", "" + uid);
                        ApplicationUtil.jumpToActivity(BaseWebActivity.this, UserDetailsActivity.class, bundle);
                    }
                    break;
                case 2:
                    // Type 2 closes the screen only when isClose is 1, going through the app's
                    // activity list rather than finish().
                    int isClose = dataObject.optInt("isClose");
                    if (isClose == 1) {
                        LokApp.getInstance().removeActivity(BaseWebActivity.this);
                    }
                    break;
                // Type 3 sets the gift target, decoding the URI-encoded nickname. The first time
                // it fetches the gift list, which then opens the panel; later calls only toggle
                // the panel.
                case 3:
                    String uid = dataObject.optString("uid");
                    targetNickname = dataObject.optString("nickname");
                    targetNickname = Uri.decode(targetNickname);
                    targetHeadImage = dataObject.optString("head_image");
                    targetUid = uid;
                    if (null == mAdapter) {
                        loadPresentList();
                    } else {
                        refreshPresentPanel();
                    }
                    break;
                case 1001:
                    // type=1001 跳客服，不需要给userId
                    ApplicationUtil.jumpToActivity(BaseWebActivity.this, ServiceWebActivity.class, null);
                    break;
                // Type 1000 copies data.content; a missing data object or empty content shows the
                // failure toast and leaves the clipboard unchanged.
                case 1000:
                    if (dataObject != null) {
                        String content = dataObject.optString("content", null);
                        if (!TextUtils.isEmpty(content)) {
                            ClipboardManager cm = (ClipboardManager) BaseWebActivity.this.getSystemService(CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("text", content);
                            cm.setPrimaryClip(mClipData);
                            ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_success2));
                        } else {
                            ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_failed2));
                        }
                    } else {
                        ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_failed2));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SVGAUtils.getInstance().clear();
        if (uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (mWebView != null) {
            // Loading an empty page stops the current page before the view is destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (presentReceiver!= null){
            unregisterReceiver(presentReceiver);
            presentReceiver = null;
        }
        // pageUrl here is the extended URL; the game exit is sent only for game pages whose gameId
        // was parsed.
        if (pageUrl != null && pageUrl.contains("game") && !TextUtils.isEmpty(gameId)){
            WebSocketUtil.getInstance().exitGame(gameId);
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void JsCallSDK(String result) {
            AppLog.i("aaa", "JsCallSDK:" + result);
            // only a page on the host this screen was opened with may drive the app
            if (shownUrl == null || !TextUtils.equals(Uri.parse(shownUrl).getHost(), Uri.parse(pageUrl).getHost())) {
                return;
            }
            try {
                // Messages have the form {"key":…, "data":{…}}. The recharge, toast and help keys
                // are tested as separate ifs; gameInfo begins an else-if chain covering the
                // remaining keys.
                JSONObject jsonObject = new JSONObject(result);
                String key = jsonObject.optString("key");
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if ("recharge".equals(key)) {
                    // Acts only when isHint is 0. An order_from of 0 picks source 33 on game pages
                    // and 32 elsewhere; any other value is passed through unchanged.
                    int isHint = dataObject.optInt("isHint");
                    int orderFrom = dataObject.optInt("order_from",0);
                    if (isHint == 0){
                        if (orderFrom == 0) {
                            if (pageUrl.contains("game")){
                                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this,33,0);
                            }else {
                                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this,32,0);
                            }
                        } else {
                            ApplicationUtil.goToMembershipActivity(BaseWebActivity.this,orderFrom,0);
                        }
                    }
                }
                if ("toast".equals(key)) {
                    String desc = dataObject.optString("desc");
                    if (!TextUtils.isEmpty(desc)) {
                        ApplicationUtil.showToast(BaseWebActivity.this, (desc));
                    }
                }
                if ("help".equals(key)) {
                    String url = dataObject.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new GameHelpDialog(BaseWebActivity.this, url).show();
                            }
                        });
                    }
                }
                if ("gameInfo".equals(key)) {
                    float rate = Properties.phoneWidth;
                    int height = dataObject.optInt("height");
                    AppLog.i("aaa", "h:" + height);
                    // Scales a height given for a 1080-pixel-wide layout to this phone's width:
                    // with phoneWidth 720 and height 540 the result is 360px, and the gap below
                    // becomes 360px plus 25dp.
                    gameHeight = (int) (rate / 1080f * height);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomGapView.getLayoutParams();
                            layoutParams.height = gameHeight + ApplicationUtil.dip2px(25);
                            bottomGapView.setLayoutParams(layoutParams);
                            AppLog.i("aaa", "getChatLevelSwitch:" + PreferenceHelper.getInstance().getChatLevelSwitch());
                            AppLog.i("aaa", "getLevel:" + AppUser.getInstance().getUser().getLevel());
                            // The chat list appears only when the user's level is above the chat
                            // switch level, 500ms after the layout change and only on game pages.
                            if (PreferenceHelper.getInstance().getChatLevelSwitch() < AppUser.getInstance().getUser().getLevel()) {
                                gameChatLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pageUrl.contains("game")){
                                                // The adapter wraps the shared gameChats list, so
                                                // chats received before this point show at once.
                                                gameChatAdapter = new GameChatAdapter(BaseWebActivity.this,gameChats);
                                                gameChatListView.setAdapter(gameChatAdapter);
                                                gameChatLayout.setVisibility(View.VISIBLE);
                                        }

                                    }
                                },500);

                            }
                        }
                    });
                } else if ("contact".equals(key)) {
                    // 跳转到服务列表
                    ApplicationUtil.jumpToActivity(BaseWebActivity.this, ServiceWebActivity.class, null);
                } else if ("copy".equals(key)) {
                    if (dataObject != null) {
                        String content = dataObject.optString("content", null);
                        if (!TextUtils.isEmpty(content)) {
                            ClipboardManager cm = (ClipboardManager) BaseWebActivity.this.getSystemService(CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("text", content);
                            cm.setPrimaryClip(mClipData);
                            ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_success2));
                        } else {
                            ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_failed2));
                        }
                    } else {
                        ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.copy_failed2));
                    }
                } else if ("addPhoto".equals(key)) {
                    // photoPaths is reset and refilled with the page's index_list ids. Its size
                    // becomes the picker's selection limit, and each successful upload consumes
                    // one id from the front.
                    photoPaths.clear();
                    photoIndex = dataObject.optInt("index");
                    JSONArray jsonArray = dataObject.optJSONArray("index_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        photoPaths.add(jsonArray.optString(i));
                    }
                    requestPhotoPick();
                } else if ("addVideo".equals(key)) {
                    // The slot index is kept until onActivityResult reports the recorded video
                    // back to the page.
                    videoIndex = dataObject.optInt("index");
                    requestVideoRecord();
                } else if ("authenticationResult".equals(key)) {
                    // Overwrites the stored user id and session, sets sex to 2 and saves, then
                    // updates the payment session and fetches the full login through loadSession.
                    int uid = dataObject.optInt("uid");
                    String sessionId = dataObject.optString("session_id");
                    AppUser.getInstance().getUser().setId(uid);
                    AppUser.getInstance().getUser().setSessionId(sessionId);
                    AppUser.getInstance().getUser().setSex(2);
                    AppUser.getInstance().saveUser();
                    PayConfig.setSESSION_ID(sessionId);
                    loadSession(uid);
                    AdjustManager.getInstance().transEvents("adjust_register");
                    FunctionUtils.adjustReport("register");
                } else if ("finish".equals(key)){
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page-side slot ids for the pending photo and video requests, sent back in the javascript:
     * callbacks.
     */
    int photoIndex;
    int videoIndex;
    List<String> photoPaths = new ArrayList<>();
    /**
     * Picked media still waiting to upload; each dispatch removes one entry so uploads proceed one
     * at a time.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * Denial tells the page through cancelSendPhoto and opens the permission settings screen. A
     * grant opens the compressing picker, capped at the number of ids the page supplied.
     */
    private void requestPhotoPick() {
        PermissionUtils.reqPermission(this, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onDenied(@Nullable Context ctx, @Nullable List<String> grantedList, @NotNull List<String> deniedList, @Nullable List<String> reqPermissionForeverDeniedList) {
                super.onDenied(ctx, grantedList, deniedList, reqPermissionForeverDeniedList);
                if (uiHandler != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:cancelSendPhoto('" + photoIndex + "')");
                            }
                        }
                    });
                }

                CommonUtil.INSTANCE.jumpPermissionSetting(BaseWebActivity.this);
            }

            @Override
            public void onGrated(@NotNull Context ctx, @NotNull List<String> grantedList) {
                super.onGrated(ctx, grantedList);
                AlbumUtils.showPictureSelector4ImageCompress(BaseWebActivity.this, photoPaths.size(), new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onCancel() {
                        if (uiHandler != null){
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebView != null) {
                                        mWebView.loadUrl("javascript:cancelSendPhoto('" + photoIndex + "')");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Items without a compressed path are dropped; the first one that has a
                        // path is scheduled as message 111 after 200ms and the rest wait for
                        // uploadSuccess. With picks A (no path), B and C, A is removed, B is
                        // scheduled and C stays queued.
                        selectedMedia.clear();
                        selectedMedia.addAll(result);
                        Iterator<LocalMedia> tor = selectedMedia.iterator();
                        while (tor.hasNext()) {
                            LocalMedia localMedia = tor.next();
                            String photoPath = localMedia.getCompressPath();
                            if (TextUtils.isEmpty(photoPath)) {
                                tor.remove();
                                continue;
                            }
                            if (uiHandler != null) {
                                Message message = uiHandler.obtainMessage();
                                message.what = 111;
                                message.obj = photoPath;
                                uiHandler.sendMessageDelayed(message, 200);
                            }
                            tor.remove();
                            break;
                        }
                    }
                });
            }
        }, "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Denial notifies the page through the same cancel callback the photo flow uses, then opens
     * permission settings; a grant starts the recorder for request code 64.
     */
    private void requestVideoRecord() {
        PermissionUtils.reqPermission(this, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onDenied(@Nullable Context ctx, @Nullable List<String> grantedList, @NotNull List<String> deniedList, @Nullable List<String> reqPermissionForeverDeniedList) {

                if (uiHandler != null){
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView != null) {
                                mWebView.loadUrl("javascript:cancelSendPhoto('" + photoIndex + "')");
                            }
                        }
                    });
                }
                CommonUtil.INSTANCE.jumpPermissionSetting(BaseWebActivity.this);
            }

            @Override
            public void onGrated(@NotNull Context ctx, @NotNull List<String> grantedList) {
                super.onGrated(ctx, grantedList);
                Intent intent = new Intent(BaseWebActivity.this, RecordActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing recorder instance at the top of the
                // stack instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 64);
            }
        }, "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 64 reaches the page. A result with data sends the
        // "video_qiniu_path" extra through sendVideoUrl; an OK result without data sends
        // cancelSendVideo, and any other result sends nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 64:
                    if (data != null) {
                        String videoUrl = data.getStringExtra("video_qiniu_path");

                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:sendVideoUrl('" + videoIndex + "','" + videoUrl + "')");
                        }
                    } else {
                        if (mWebView != null) {
                            mWebView.loadUrl("javascript:cancelSendVideo('" + videoIndex + "')");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 上传图片
    private void uploadPhoto(String photoPath) {
        // Shows a loading dialog, fetches an upload token and uploads the file under "photos"; a
        // failure hides the dialog and shows the returned message.
        if (photoPath == null) {
            return;
        }
        try {
            ApplicationUtil.createLoadingDialog(this).show();
            QiNiuManager.getInstance().token(this, token -> {
                QiNiuManager.getInstance().uploadPic(token, "photos", photoPath, new QiNiuManager.UploadCallBack() {


                    @Override
                    public void uploadFail(int code, @NotNull String msg) {
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(BaseWebActivity.this, msg);
                    }

                    @Override
                    public void uploadSuccess(@NotNull String url) {
                        ApplicationUtil.dismissLoadingDialog();
                        if (uiHandler != null) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWebView != null) {
                                        String photoId = "";
                                        // The next page id in order is reported for each uploaded
                                        // photo, falling back to photoIndex when none remain. With
                                        // ids ["3","5"] and two photos, the first upload reports
                                        // "3" and the second "5".
                                        if (photoPaths != null && photoPaths.size() > 0) {
                                            photoId = photoPaths.get(0);
                                            photoPaths.remove(0);
                                        } else {
                                            photoId = "" + photoIndex;
                                        }
                                        mWebView.loadUrl("javascript:sendPhotoUrl('" + photoId + "','" + url + "')");
                                    }
                                }
                            });
                            // Each success schedules at most one more upload, which keeps uploads
                            // serial and preserves the order in which photos were picked.
                            if (selectedMedia.size() > 0) {
                                Iterator<LocalMedia> tor = selectedMedia.iterator();
                                while (tor.hasNext()) {
                                    LocalMedia localMedia = tor.next();
                                    String nextPhotoPath = localMedia.getCompressPath();
                                    if (TextUtils.isEmpty(nextPhotoPath)) {
                                        tor.remove();
                                        continue;
                                    }
                                    Message message = uiHandler.obtainMessage();
                                    message.what = 111;
                                    message.obj = nextPhotoPath;
                                    uiHandler.sendMessageDelayed(message, 200);
                                    tor.remove();
                                    break;
                                }
                            }
                        }
                    }
                });
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press uses the same history rules as the header back button.
        goBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_input_chat:
                KPSwitchConflictUtil.showKeyboard(keyboardPanel, replyEditText);
                replyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send:
                String content = replyEditText.getText().toString().trim();
                // Sending needs both a parsed gameId and non-empty trimmed text; otherwise nothing
                // is sent and the reply panel stays open.
                if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(content)) {
                    WebSocketUtil.getInstance().sendMsgInGame(gameId, content);
                    replyEditText.setText("");
                    hideReplyPanel(view);
                }
                break;
            case R.id.v_hide:
                hideReplyPanel(view);
                break;
            case R.id.iv_game_close:
                // Closes through the app's activity list, as the type-2 jump link does.
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.web_view_back:
                goBack();
                break;
            default:
                break;
        }

    }

    private void hideReplyPanel(View v) {
        // The soft keyboard is hidden using the clicked view's window token before the reply row
        // is removed.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        replyLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGold(LiveWeltatixEvent.GoldEvent goldEvent) {
        AppLog.i("aaa", "web-updateGold");
        if (!StringUtils.isNullOrEmpty(goldEvent.getGiftCount())) {
            try {
                int countGold = Integer.parseInt(goldEvent.getGiftCount());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", "refresh");
                JSONObject dataObject = new JSONObject();
                dataObject.put("goldCount", countGold);
                jsonObject.put("data", dataObject);
                AppLog.i("aaa", "jsonObject:" + jsonObject);
                sendDataToJs(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWebView(WebViewEvent webViewEvent) {
        try {
            JSONObject jsonObject = new JSONObject(webViewEvent.getJsonStr());
            String secondKey = jsonObject.optString("key");
            int type = jsonObject.optInt("type");
            JSONObject msgObject = jsonObject.optJSONObject("msg");
            if ("html_notice".equals(secondKey)) {
                if (type == 1) {
                    sendDataToJs(webViewEvent.getJsonStr());
                } else if (type == 2) {
                    GameChat gameChat = new GameChat();
                    gameChat.setNickname(msgObject.optString("nickname"));
                    gameChat.setGold(msgObject.optInt("gold"));
                    gameChat.setType(msgObject.optInt("type"));
                    gameChats.add(gameChat);
                    if (null != gameChatAdapter) {
                        gameChatAdapter.notifyDataSetChanged();
                    }
                    gameChatListView.setSelection(gameChatListView.getBottom());
                }
            } else if ("chat_msg".equals(secondKey)) {
                GameChat gameChat = new Gson().fromJson(msgObject.toString(), GameChat.class);
                gameChats.add(gameChat);
                if (null != gameChatAdapter) {
                    gameChatAdapter.notifyDataSetChanged();
                }
                gameChatListView.setSelection(gameChatListView.getBottom());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendDataToJs(String jsonStr) {
        if (mWebView != null) {
            // JSONObject.quote turns the JSON text into a quoted JavaScript string literal, so
            // {"a":1} becomes javascript:cc.send("{\"a\":1}") and quotes inside the data cannot
            // break the call.
            mWebView.loadUrl("javascript:cc.send(" + JSONObject.quote(jsonStr) + ")");
        }
    }


    public void attachKeyboard() {
        // This activity receives keyboard visibility changes, and the panel is bound to the reply
        // field with no switch button (null).
        KeyboardUtil.attach(this, keyboardPanel, this);
        KPSwitchConflictUtil.attach(keyboardPanel, null, replyEditText);
    }

    /**
     * 礼物列表逻辑
     */

    private List<Present> parsePresents(JSONArray msg) {
        // A null array gives null rather than an empty list. Entries that are not objects are
        // skipped, and missing fields take the opt defaults of 0 or "".
        if (null != msg) {
            List<Present> presents = new ArrayList<>();
            int len = msg.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = msg.optJSONObject(i);
                if (null != object) {
                    Present present = new Present();
                    present.setId(object.optInt("id"));
                    present.setName(object.optString("name"));
                    present.setPrice(object.optInt("price"));
                    present.setImg(object.optString("img"));
                    present.setEffect_url(object.optString("effect_url"));
                    present.setDiamondPrice(object.optString("diamond_price"));
                    presents.add(present);
                }
            }
            return presents;
        }
        return null;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        AppLog.i("aaa", "onKeyboardShowing:" + isShowing);
        // When the keyboard closes, the panel and reply row are hidden too, so the reply box never
        // stays on screen without the keyboard.
        if (!isShowing) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(keyboardPanel);
            replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPresent(Present present) {
        if (present == null) {
            return;
        }
        // Only users with sex 1 send from the panel, with no success callback and pid 0.
        if(AppUser.getInstance().getUser().getSex() == 1){
            sendPresent(present,null,0);
        }
    }

    /**
     * Set by the type-3 jump link and null before it; sendPresent, onCharge and the present
     * receiver all read these values.
     */
    private String targetUid;
    private String targetNickname;
    private String targetHeadImage;

    /**
     * The loading dialog cannot be cancelled. The panel is built only for code 200, data.result 1
     * and a non-empty msg list; every other reply shows the server's "desc" toast.
     */
    private void loadPresentList() {
        CircleLoadingDialog cld = new CircleLoadingDialog(this);
        cld.setCancelable(false);
        cld.show();
        AppAsyncHttpHelper.httpsGet("/app/paycall/gift_list.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                Log.e("aaa", "requestPresentList:" + object);
                cld.dismiss();
                if (!success) {
                    ApplicationUtil.showToast(BaseWebActivity.this, R.string.network_err);
                    return;
                }
                int code = object.optInt("code");
                if (code == 200) {
                    JSONObject dataObject = object.optJSONObject("data");
                    if (null != dataObject) {
                        int result = dataObject.optInt("result");
                        if (result == 1) {
                            JSONArray msgArray = dataObject.optJSONArray("msg");
                            if (msgArray != null) {
                                String tag = "onHttpListener: " + System.currentTimeMillis();
                                List<Present> presents = parsePresents(msgArray);
                                if (null != presents && presents.size() > 0) {
                                    mAdapter = new PresentAdapter(BaseWebActivity.this, presents);
                                    // Sex 1 gets the default panel setup; any other value uses
                                    // female mode with the user config's ratio and the "want"
                                    // label.
                                    if (AppUser.getInstance().getUser().getSex() == 1){
                                        presentPanel.initData(mAdapter);
                                    }else {
                                        presentPanel.setAdapter(mAdapter, PresentPanel.UserMode.FEMALE, LokApp.getInstance().getUserConfigManager().getRatio(),getString(R.string.want));
                                    }
                                    presentPanel.setOnItemClickListener(BaseWebActivity.this);
                                    // panelShow is still false on first load, so this call shows
                                    // the panel.
                                    refreshPresentPanel();
                                    tag = "onHttpListener: " + System.currentTimeMillis();
                                    return;
                                }

                            }
                        }
                    }
                }
                ApplicationUtil.showToast(BaseWebActivity.this, object.optString("desc"));
            }
        });
    }

    private void loadSession(int uid) {
        // Sends the uid, the network type and, when the user config has a location, its country
        // code; the reply is handled by handleLoginResult.
        AsyncHttpHelper.RequestParams req = new AsyncHttpHelper.RequestParams();
        req.put("uid", "" + uid);
        req.put("network_state", AppUtil.getNetWorkType(this) + "");
        LocationInfo info = null;
        if (null != LokApp.getInstance().getUserConfigManager()) {
            info = LokApp.getInstance().getUserConfigManager().getLocation();
        }

        if (null != info) {
            req.put("country", info.getCountryCode());
        }
        AppAsyncHttpHelper.httpsGet("/app/user/session.php", req, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                handleLoginResult(success, object);
            }
        });
    }

    /**
     * 处理登录返回的结果
     *
     * @param success 是否成功
     * @param object  返回数据
     */
    private void handleLoginResult(boolean success, JSONObject object) {
        // A code-200 reply is parsed into the stored user and saved. A user with sex 2 who lacks
        // coarse location permission gets a blocking popup; everyone else goes straight to the
        // main screen.
        if (!success) {
            ApplicationUtil.showToast(BaseWebActivity.this, getString(R.string.network_err));
            return;
        }
        int code = object.optInt("code");
        if (code == 200) {
            try {
                JSONObject data = object.optJSONObject("data");
                JSONObject loginObject = data.optJSONObject("login");
                AppUser.getInstance().parseUser(loginObject);
                AppUser.getInstance().saveUser();
                if (AppUser.getInstance().getUser().getSex() == 2) {
                    if (!PermissionUtils.isGranted("android.permission.ACCESS_COARSE_LOCATION")) {
                        // Back press and outside touches do not close the popup, so only its
                        // logout and enable buttons leave it.
                        XPopup.Builder builder = new XPopup.Builder(this)
                                .isLightStatusBar(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false);
                        FullScreenPopupView locationTipPop = new FullScreenPopupView(this) {
                            @Override
                            protected void onCreate() {
                                // Logout dismisses the popup, opens NavActivity and finishes all
                                // tracked activities.
                                findViewById(R.id.tv_layout_female_location_tips_pop_logout).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                        // 切换账号
                                        ApplicationUtil.jumpToActivity(BaseWebActivity.this, NavActivity.class, null);
                                        LokApp.getInstance().finishAllActivity();
                                    }
                                });
                                findViewById(R.id.tv_layout_female_location_tips_pop_enable).setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PermissionUtils.reqPermission(BaseWebActivity.this, new PermissionUtils.OnPermissionResultListener() {
                                            @Override
                                            public void onDenied(@Nullable Context ctx, @Nullable List<String> grantedList, @NotNull List<String> deniedList, @Nullable List<String> reqPermissionForeverDeniedList, boolean isReqPermission) {
                                                // When the denial came from an actual request, the
                                                // app settings screen opens and the popup stays up.
                                                if (isReqPermission) {
                                                    AppUtils.launchAppDetailsSettings();
                                                    return;
                                                }
                                            }

                                            @Override
                                            public void onGrated(@NotNull Context ctx, @NotNull List<String> grantedList) {
                                                dismiss();
                                                // Once the permission is granted, the popup closes
                                                // and login continues with the same data object.
                                                enterMainActivity(data);
                                            }
                                        }, "android.permission.ACCESS_COARSE_LOCATION");
                                    }
                                });
                            }

                            @Override
                            protected int getImplLayoutId() {
                                return R.layout.layout_female_location_tips_pop;
                            }
                        };
                        builder.asCustom(locationTipPop).show();
                        return;
                    }
                }

                enterMainActivity(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ApplicationUtil.showToast(BaseWebActivity.this, object.optString("desc", getString(R.string.network_err)));
        }
    }

    /**
     * Marks the user logged in and stores the socket settings from data.base. Without a base
     * object the socket info is null and the game socket address is empty. It then starts the
     * socket login, opens MainActivity and finishes all tracked activities.
     */
    final void enterMainActivity(JSONObject data) {
        AppUser.getInstance().setLogin(true);
        ShareDataManager.getInstance().setSocketInfo(data.optJSONObject("base") != null ? data.optJSONObject("base").optJSONObject("socket_connection") : null);
        //游戏socket连接地址
        SharedPrefencesUtils.putString("game_socket_connection", data.optJSONObject("base") != null ? data.optJSONObject("base").optString("game_socket_connection") : "");
        WebSocketUtil.getInstance().login();
        ApplicationUtil.jumpToActivity(BaseWebActivity.this, MainActivity.class, null);
        LokApp.getInstance().finishAllActivity();
    }

    @Override
    public void onCharge() {
        // The membership screen gets the target's id when one is set, otherwise 0; a visible panel
        // is hidden and the main screen's bottom tab shown again.
        if (!TextUtils.isEmpty(targetUid)) {
            ApplicationUtil.goToMembershipActivity(this, 1, Integer.parseInt(targetUid));
        }else {
            ApplicationUtil.goToMembershipActivity(this, 1,0);
        }
        if (presentPanel != null) {
            if (panelShow) {
                presentPanel.hidePanel();
                LokApp.getInstance().getMainActivity().showBottomTab();
            }
        }
    }

    @Override
    public void onShowStart() {
        panelShow = true;
    }

    @Override
    public void onHideEnd() {
        panelShow = false;
    }

    private void refreshPresentPanel() {
        // Toggles the panel according to panelShow, so repeated type-3 links alternately open and
        // close it.
        if (presentPanel != null) {
            if (panelShow) {
                presentPanel.hidePanel();
            } else {
                presentPanel.showPanel();
            }
        }
    }

    public void sendPresent(final Present present, final ChatAdapter.ISendResentSuccess iSendResentSuccess, int pid) {
        final int diamondCount = AppUser.getInstance().getUser().getGiftCount();
        int resultCount = 0;
        // Type 1 costs nothing and sends num 1; any other type costs price × count. With price 20,
        // count 3 and a balance of 50, the cost is 60, so the user is sent to the membership
        // screen with a toast.
        resultCount = present.getType() == 1 ? 0 : present.getPrice() * present.getCount();
        if (diamondCount < resultCount) {// 余额不足,提示充值
            if (!TextUtils.isEmpty(targetUid)) {
                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this, 1, Integer.parseInt(targetUid));
            }else {
                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this, 1,0);
            }
            ApplicationUtil.showToast(BaseWebActivity.this, getResources().getString(R.string.no_money_tip));
            return;
        }

        // The balance check runs before this guard, so a too-low balance redirects even while a
        // send is in progress.
        if (sendingGift) {
            return;
        }
        sendingGift = true;

        AsyncHttpHelper.RequestParams req = new AsyncHttpHelper.RequestParams();
        req.put("user_id", targetUid + "");//礼物接收者的id
        req.put("gid", present.getId() + "");//礼物的id
        if (present.getType() == 1) {
            req.put("num", "1");
        } else {
            req.put("num", present.getCount() + "");
        }
        // The present type is sent as is_backpack, and pid is added only when non-zero.
        req.put("is_backpack", present.getType() + "");
        if (pid != 0) {
            req.put("pid", "" + pid);
        }
        final int finalResultCount = resultCount;
        AppAsyncHttpHelper.httpsGet("/app/paycall/send_gift.php", req, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject object) {
                sendingGift = false;
                if (!success) {
                    ApplicationUtil.showToast(BaseWebActivity.this, R.string.network_err);
                    return;
                }
                int code = object.optInt("code");
                if (code == 200) {
                    // Any code-200 reply plays the animation; only result 1 also deducts the cost
                    // locally, updates the panel and saves the chat record, while result 3
                    // redirects to recharge.
                    SVGAUtils.getInstance().addGiftData(present, svgaGiftView, BaseWebActivity.this);
                    JSONObject dataObject = object.optJSONObject("data");
                    if (null != dataObject) {
                        int result = dataObject.optInt("result");
                        if (result == 1) {
                            AppUser.getInstance().getUser().setGiftCount(diamondCount - finalResultCount);
                            presentPanel.setBalance(AppUser.getInstance().getUser().getGiftCount());
                            // Stored text joins name, "x", count, "<nu>" and image, giving "Rose"
                            // × 3 as "Roses" style text "Rosex3<nu>" followed by the image value.
                            String msgText = present.getName() + "x" + present.getCount() + "<nu>" + present.getImg();
                            saveGiftMessage(msgText, "" + targetUid, targetHeadImage, targetNickname);
                            presentPanel.refreshBackpackGift(present);
                            if (iSendResentSuccess != null) {
                                iSendResentSuccess.onSuccess();
                            }
                            ApplicationUtil.showToast(BaseWebActivity.this, R.string.send_gift_success);
                            return;
                        } else if (result == 3) {
                            if (!TextUtils.isEmpty(targetUid)) {
                                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this, 1, Integer.parseInt(targetUid));
                            }else {
                                ApplicationUtil.goToMembershipActivity(BaseWebActivity.this, 1,0);
                            }
                            ApplicationUtil.showToast(BaseWebActivity.this, getResources().getString(R.string.no_money_tip));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds an outgoing gift message, content type 6 marked as mine, and saves it as the target's
     * last message, then reloads chat data when the main activity exists. The message uses the
     * field targetUid and the chat user the parameter; the caller passes the same value to both.
     */
    private void saveGiftMessage(String content, String targetUid, String headImageUrl, String nickname) {
        ChatMessage msg = new ChatMessage(Integer.parseInt(this.targetUid));
        msg.mContent = content;
        msg.mContentType = 6;// 礼物类型
        msg.mVoiceTime = 0;
        msg.mPhotoType = 0;
        msg.mTime = System.currentTimeMillis();
        msg.mIsMine = true;
        // 更新Target数据
        ChatUser targetInfo = new ChatUser();
        targetInfo.mId = Integer.parseInt(targetUid);
        targetInfo.mHeadImageUrl = headImageUrl;
        targetInfo.mNickname = nickname;
        targetInfo.mMsgList.add(msg);
        DaoUtils.getChatTargetManager().saveTargetLastMessage(AppUser.getInstance().getUser()
                .getId(), targetInfo, msg);
        if (LokApp.getInstance().getMainActivity() != null) {
            //更新主页面
            LokApp.getInstance().getMainActivity().getChatManager().loadChatData();
        }
    }

    public void startNoticeAnim() {
        // Acts only for launches with fromType FROM_GAME; the animation is posted to the UI
        // thread, so callers on other threads can use it.
        if (fromType != FROM_GAME) {
            return;
        }
        if (mNoticeView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoticeView.startAnim();
                }
            });
        }
    }
}

/*
 * Startup screen that decides where a launch lands: onCreate sets up the status bar, then initData
 * starts the verify request, runs registration, loads local config and either shows the privacy
 * dialog or goes straight to the phone-state permission request. Granted or denied, that
 * permission callback calls requestSession, and handleSessionResponse either retries on failure or
 * stores the returned config into preferences and shared managers before opening the navigation
 * (login) screen or the main screen. For users whose sex value is 2 and who lack coarse location,
 * a blocking popup sits in front of the main screen. The push payload read from the launching
 * intent is held in pushParam and read only when a successful session reply is handled.
 */
package com.synenix.xy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.register.pro.AppRegister;
import com.blankj.utilcode.util.AppUtils;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.env.CommonConfig;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.PushParam;
import com.synenix.xy.bean.Session;
import com.synenix.xy.fragment.PrivacyPolicyFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FirstChatGiftManager;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.ServerUrlManager;
import com.synenix.xy.util.ShareDataManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.qd.bright.utils.LocalLanguageUtil;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements PrivacyPolicyFragment.OnPrivacyCheckListener {

    private static String logTag = SplashActivity.class.getName();
    /**
     * Bundle key under which pushParam is handed to MainActivity; the value may be null when the
     * launch carried no push data.
     */
    public final static String PARAM_PUSH = "param_push_data";
    private PushParam pushParam;
    /**
     * Starts at 1 and is overwritten only by a successful verify reply, where a missing "verify"
     * field reads as 0.
     */
    private int verifyState = 1;
    private View statusBarView;

    public SplashActivity() {
        new Handler();
    }

    /**
     * Reads the "push_data" string extra and parses it as JSON into pushParam; a missing intent,
     * missing extras or empty string returns early, and malformed JSON is only printed, so in
     * those cases pushParam keeps its current value.
     */
    private void parsePushData(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String pushData = intent.getExtras().getString("push_data", "");

        if (TextUtils.isEmpty(pushData)) {
            return;
        }
        try {
            pushParam = new PushParam(new JSONObject(pushData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome of the phone-state request does not gate startup: the granted and the denied
     * callbacks both go on to requestSession, so the session call is made whatever the user picks.
     */
    private void requestPhoneStatePermission() {
        PermissionUtils.reqPhoneStatePermission(this, new PermissionUtils.OnPermissionResultListener(false) {
            @Override
            public void onGrated(Context context, @NonNull List<String> needPermissionList) {
                super.onGrated(context, needPermissionList);
                requestSession();
            }

            @Override
            public void onDenied(Context context, @Nullable List<String> openDeniedList, @NonNull List<String> denyList, @Nullable List<String> denyAllList) {
                super.onDenied(context, openDeniedList, denyList, denyAllList);
                requestSession();
            }
        });
    }

    /**
     * Central dispatcher for the session reply: on failure it retries and then changes server, on
     * an error code or blacklist it shows a toast and stops on this screen, and otherwise it
     * stores config and picks the next screen.
     */
    private void handleSessionResponse(boolean isSuccess, final JSONObject json) {
        AppLog.i(logTag, "SESSION:" + json);
        if (!isSuccess) {
            // The retry count lives in ServerUrlManager, not here: with count 0 it retries and
            // sets 1, with 1 it retries and sets 2, and from 2 on every failure goes to the
            // server-switching branch, because nothing in this method resets it.
            int connectTime = ServerUrlManager.getInstance().getConnectTime();
            if (connectTime < 2) { //重试 俩次
                requestSession();
                ServerUrlManager.getInstance().setConnectTime(connectTime + 1);
            } else {
                // The do/while(false) body runs exactly once; if switching to another stored
                // address succeeds the session is retried there, otherwise the server list is
                // fetched again and a retry happens only when that fetch reports refresh as true.
                do {
                    if (ServerUrlManager.getInstance().changeServerUrl()) { // 切换服务器地址成功 重试一次
                        requestSession();
                        break;
                    } else { //重新拉取服务器地址列表
                        ServerUrlManager.getInstance().getRemoteServer(new ServerUrlManager.IGetRemoteServer() {
                            @Override
                            public void onCallBack(boolean refresh) {
                                if (refresh) {
                                    ServerUrlManager.getInstance().changeServerUrl();
                                    //重新请求 seesion 接口
                                    requestSession();
                                }
                            }
                        });
                        break;
                    }
                } while (false);
            }
            // On failure json is never read, and no screen is opened from this branch.
            return;
        }
        // A reply with a code other than 200 shows the server's "desc" text, or the network_err
        // string when it is absent, and leaves the user on the splash screen.
        if (json.optInt("code") != 200) {
            ApplicationUtil.showToast(this, json.optString("desc", getString(R.string.network_err)));
            return;
        }
        try {
            JSONObject jsonObject = json.getJSONObject("data");

            // A blacklisted user (is_black equal to 1) gets a toast and returns before any config
            // is stored or any screen is opened.
            boolean is_black = jsonObject.optInt("is_black") == 1;
            if (is_black) {
                ApplicationUtil.showToast(this, getResources().getString(R.string.network_unavailable));
                return;
            }

            // getJSONObject throws when "login" or "info_config" is missing. The catch below then
            // skips every field after that point and, as no screen has been started yet, goes to
            // the login screen as a system error does.
            JSONObject result = jsonObject.getJSONObject("login");

            // The label list is saved only when "evaluate" is an array, so an absent field keeps
            // whatever was stored before.
            if (jsonObject.optJSONArray("evaluate") != null) {
                SharedPrefencesUtils.putString("label_list", jsonObject.optJSONArray("evaluate").toString());
            }

            //解析info_config字段
            JSONObject infoConfig = jsonObject.getJSONObject("info_config");
            AppLog.i("aaa", "info_config:" + infoConfig);

            // The user config is filled from info_config before the login state is dispatched, so
            // it is in place before any next screen is requested.
            LokApp.getInstance().getUserConfigManager().parseConfig(infoConfig);

            // Result 0 opens the login screen, 1 takes the logged-in path, and any other value is
            // treated as a system error and also opens the login screen.
            int state = result.optInt("result");
            AppLog.i("aaa", "SESSION --- result:" + state);
            if (state == 0) {   //用户未注册或者未登录
                jumpToNavActivity();   //跳入登录界面
            } else if (state == 1) {
                Bundle bundle = new Bundle();
                // Passes a Parcelable from a membership screen through to MainActivity when the
                // launching intent carries it.
                if (getIntent().hasExtra("bundleFromMembershipActivity")) {
                    bundle.putParcelable("bundleFromMembershipActivity", getIntent().getParcelableExtra("bundleFromMembershipActivity"));
                }
                bundle.putSerializable(PARAM_PUSH, pushParam);
                //获取免费视频数
                if (result.optJSONObject("msg") != null) {
                    AppLog.i("free_video", "============================> splash freeVideoCount: " + result.optJSONObject("msg").optInt("free_video_count"));
                }
                // The user is parsed from the "login" object and persisted before the sex check
                // below reads it.
                AppUser.getInstance().parseUser(result);
                AppUser.getInstance().saveUser();
                // On a device below API 26 (Android O), a user with sex 2 gets a toast and the
                // whole method returns here, so neither a screen change nor any of the config
                // parsing further down happens.
                if (AppUser.getInstance().getUser().getSex() == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    ApplicationUtil.showToast(this, getString(R.string.supports_android_n_register));
                    return;
                } else {
                    //解析base字段 -- socket部分
                    ShareDataManager.getInstance().setSocketInfo(jsonObject.optJSONObject("base") != null ? jsonObject.optJSONObject("base").optJSONObject("socket_connection") : null);

                    //开关描述
                    ShareDataManager.getInstance().setUploadVideo(jsonObject.optInt("uploadVideo") == 1);
                    ShareDataManager.getInstance().setReadOldCount(jsonObject.optInt("frist_pay_read_chat_count"));
                    ShareDataManager.getInstance().setReadOldType(jsonObject.optString("frist_pay_read_chat_type"));
                    //能量游戏ws
                    SharedPrefencesUtils.putString("game_socket_connection", jsonObject.optJSONObject("base") != null ? jsonObject.optJSONObject("base").optString("game_socket_connection") : "");
                    //关闭ws的时间
                    SharedPrefencesUtils.putLong("close_ws_time", (jsonObject.optJSONObject("base") != null ? jsonObject.optJSONObject("base").optLong("close_ws_time") * 1000 : 600000L));
                    // A user with sex 2 and no coarse location sees a full-screen popup that back
                    // and outside taps cannot close; "logout" opens the login screen, and "enable"
                    // requests the permission, where a grant opens the main screen and a denial
                    // opens the login screen, plus app settings when isNever is set. Showing the
                    // popup does not block, so the parsing below still runs.
                    if (AppUser.getInstance().getUser().getSex() == 2 && !PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        new XPopup.Builder(this)
                                .isLightStatusBar(true)
                                .dismissOnBackPressed(false)
                                .dismissOnTouchOutside(false)
                                .asCustom(new FullScreenPopupView(this) {
                                    @Override
                                    protected int getImplLayoutId() {
                                        return R.layout.layout_female_location_tips_pop;
                                    }

                                    @Override
                                    protected void onCreate() {
                                        findViewById(R.id.tv_layout_female_location_tips_pop_logout).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dismiss();
                                                jumpToNavActivity();
                                            }
                                        });
                                        findViewById(R.id.tv_layout_female_location_tips_pop_enable).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PermissionUtils.reqPermission(SplashActivity.this, new PermissionUtils.OnPermissionResultListener() {
                                                    @Override
                                                    public void onGrated(Context context, @NonNull List<String> needPermissionList) {
                                                        dismiss();
                                                        jumpToMainActivity(bundle);
                                                    }

                                                    @Override
                                                    public void onDenied(Context context, @Nullable List<String> openDeniedList, @NonNull List<String> denyList, @Nullable List<String> denyAllList, boolean isNever) {
                                                        jumpToNavActivity();
                                                        if (isNever) {
                                                            AppUtils.launchAppDetailsSettings();
                                                        }
                                                    }
                                                }, Manifest.permission.ACCESS_COARSE_LOCATION);
                                            }
                                        });
                                    }
                                })
                                .show();
                    } else {
                        // The navigation call is made before the fields below are stored; those
                        // stores still run in this same method call.
                        jumpToMainActivity(bundle);
                    }
                }
            } else {   //系统错误 跳入登录界面
                jumpToNavActivity();
            }

            //解析other数据
            JSONObject other = jsonObject.optJSONObject("other");
            AppLog.i("aaa", "other:" + other);
            if (other != null) {
                //解析默认展示的tab界面
                PreferenceHelper.getInstance().saveDefaultTab(other.optInt("default_tab", 0));
                PreferenceHelper.getInstance().saveBottomDefaultTab(other.optInt("bottom_default_tab", 0));
                //解析匹配开关
                PreferenceHelper.getInstance().saveMatchSwitch(other.optInt("match_switch", 0));
                //解析动态开关
                int dynamic_switch = other.optInt("dynamic_video_list_switch");
                // Only a value of exactly 1 turns the home dynamic list on.
                PreferenceHelper.getInstance().saveHomeDynamicSwitch(dynamic_switch == 1);

                PreferenceHelper.getInstance().saveShowPhoneLogin(other.optInt("show_phone_login", 0));

                //解析申请主播图片上传界面
                PreferenceHelper.getInstance().saveApplyHostUrl(other.optString("apply_host_url"));
                PreferenceHelper.getInstance().saveEditApplyHostUrl(other.optString("edit_apply_host_url"));

                ShareDataManager.getInstance().setCallHostAlertText(other.optString("call_host_alert_text"));
                PreferenceHelper.getInstance().saveHiddenRankingTab(other.optInt("is_hidden_ranking_tab"));

                //解析隐私协议
                PreferenceHelper.getInstance().savePrivacyAgreement(other.optString("privacy_agreement"));
                //解析服务协议
                PreferenceHelper.getInstance().saveServiceAgreement(other.optString("service_agreement"));
                //解析拒接控制
                JSONObject control = other.optJSONObject("reject_call_cfg");
                // The reject-call settings are saved only when reject_call_cfg is present,
                // otherwise the stored values stay as they were.
                if (control != null) {
                    PreferenceHelper.getInstance().saveIsHiddenCall(control.optInt("is_hidden_call"));
                    PreferenceHelper.getInstance().saveRejectWaitTime(control.optInt("reject_wait_time"));
                }

                PreferenceHelper.getInstance().saveSupremeUi(other.optInt("supreme_ui"));
                //解析 排行榜帮助中心
                PreferenceHelper.getInstance().saveRankHelpUrl(other.optString("ranking_help"));
            }
            //解析beautifulConfig
            String beautifulConfig = jsonObject.optString("beautifulConfig");
            // Saved only when non-empty, so a missing field keeps the previously stored beauty
            // config.
            if (!TextUtils.isEmpty(beautifulConfig)) {
                SharedPrefencesUtils.putString("beautifulConfig", beautifulConfig);
            }
            //解析styleConfig
            String styleConfig = jsonObject.optString("styleConfig");
            if (!TextUtils.isEmpty(styleConfig)) {
                SharedPrefencesUtils.putString("styleConfig", styleConfig);
            }
            //解析 data 全部字段
            Session.Intance = new Gson().fromJson(jsonObject.toString(), Session.class);

            //解析 跳转到支付应用的地址
            PreferenceHelper.getInstance().savePayJumpUrls(jsonObject.optJSONArray("pay_jump_urls") != null ? jsonObject.optJSONArray("pay_jump_urls").toString() : "");

            if (CommonObjectUtils.isNotEmpty(jsonObject)) {
                // The config flag decides the shape of gameInfo: an array plus the game_limit_vip
                // value when it is open, otherwise an object from which only "teen_patti" is kept.
                if (CommonConfig.isGopherOpen()) {
                    JSONArray gameInfo = jsonObject.optJSONArray("gameInfo");
                    ShareDataManager.getInstance().setGameInfo(gameInfo, jsonObject.optInt("game_limit_vip"));
                } else {
                    JSONObject gameInfo = jsonObject.optJSONObject("gameInfo");
                    if (CommonObjectUtils.isNotEmpty(gameInfo)) {
                        ShareDataManager.getInstance().setPokerMaxGameInfo(gameInfo.optJSONObject("teen_patti"));
                    }
                }
            }

            ShareDataManager.getInstance().setShow_type(jsonObject.optInt("show_type"));

            // indexTab is stored twice: as a string in preferences and as the raw array in
            // ShareDataManager, which receives null when the key is absent.
            PreferenceHelper.getInstance().saveIndexTabInfo(jsonObject.optJSONArray("indexTab") != null ? jsonObject.optJSONArray("indexTab").toString() : "");
            ShareDataManager.getInstance().setIndexTab(jsonObject.optJSONArray("indexTab"));

            ShareDataManager.getInstance().setDefaultImgList(jsonObject.optJSONArray("default_head_img_list"));

        } catch (Exception e) {
            e.printStackTrace();
            // Sends the user to the login screen on any parse error, unless this activity is
            // already finishing because an earlier screen change in this method finished it.
            if (!isFinishing()) {
                jumpToNavActivity();
            }
        }
    }

    /**
     * Failures and non-200 codes are ignored without feedback; this reply never affects which
     * screen opens.
     */
    private void handleVerifyResponse(boolean isSuccess, final JSONObject json) {
        if (!isSuccess) {
            return;
        }
        if (json.optInt("code") != 200) {
            return;
        }
        try {
            verifyState = json.getJSONObject("data").optInt("verify", 0);
            // The saved flag is true only when verify is 0, which is also the value used when the
            // field is missing.
            PreferenceHelper.getInstance().saveVerify(verifyState == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes every activity the application tracks, opens NavActivity with no bundle and turns
     * off the transition animation; it can run more than once, for example from the popup's logout
     * button.
     */
    final void jumpToNavActivity() {
        LokApp.getInstance().finishAllActivity();
        ApplicationUtil.jumpToActivity(this, NavActivity.class, null);
        overridePendingTransition(0, 0);
    }

    final void jumpToMainActivity(Bundle bundle) {
        // Sets the logged-in flag that initData cleared at startup, and does so before the other
        // activities are finished and MainActivity is opened.
        AppUser.getInstance().setLogin(true);
        LokApp.getInstance().finishAllActivity();
        ApplicationUtil.jumpToActivity(this, MainActivity.class, bundle);
    }

    /**
     * Every first attempt and every retry of the session call is built here from the current
     * values, so each attempt carries the present uid, network type, time zone and SIM operator.
     */
    private void requestSession() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("network_state", "" + AppUtil.getNetWorkType(this));
        // Sends both the locale-dependent display name and the zone ID, such as "Europe/Berlin".
        params.put("timezone", TimeZone.getDefault().getDisplayName());
        params.put("timezone_id", TimeZone.getDefault().getID());
        //sim卡SimOperator
        params.put("sim_operator", ApplicationUtil.getSimOperator());
        AppLog.i("aaa", "session.params: " + params.toString());

        LocationInfo location = null;
        if (LokApp.getInstance().getUserConfigManager() != null) {
            location = LokApp.getInstance().getUserConfigManager().getLocation();
        }

        // The country code is sent only when the config manager holds a location.
        if (location != null) {
            params.put("country", location.getCountryCode());  //Country ISO
        }

        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject result) {
                AppLog.i("aaa", "session.onHttpListener: " + result);
                handleSessionResponse(isSuccess, result); //解析获取数据
            }
        });
    }

    //获取verify状态
    private void requestVerify() {
        // Sent without parameters and independent of the session request; the two replies may
        // arrive in either order.
        AppAsyncHttpHelper.httpsGet("/app/push/verify.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject result) {
                AppLog.i("aaa", "VERIFY: " + result);
                handleVerifyResponse(isSuccess, result);
            }
        });
    }

    private void initData() {
        // Clears the login flag first, so only a successful session reply can set it again through
        // jumpToMainActivity.
        AppUser.getInstance().setLogin(false);
        ServerUrlManager.getInstance().getServerUrl();
        requestVerify();
        //只要启动就进行 普通消息 appregister 登录
        AppRegister.startRegister(LokApp.getInstance());
        FirstChatGiftManager.getInstance().clearList();
        // Local config is loaded here, before requestSession reads the location from the same
        // manager.
        LokApp.getInstance().getUserConfigManager().parseLocalConfig(this);

        // The privacy dialog appears only until it has been accepted; acceptance goes through
        // onPrivacyCheck, and until then no session request is made.
        if (PreferenceHelper.getInstance().getHasShowPrivacy()) {
            requestPhoneStatePermission();
        } else {
            PrivacyPolicyFragment privacyPolicyFragment = PrivacyPolicyFragment.newInstance();
            privacyPolicyFragment.setOnPrivacyCheckListener(this);
            privacyPolicyFragment.show(getSupportFragmentManager(), "privacy");
        }
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        // A non-zero color tints the status bar; a zero color falls back to the placeholder view
        // in setCustomStatusBar.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
    }

    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pageName = getString(R.string.splash_page);
        LocalLanguageUtil.INSTANCE.setApplicationLanguage(this);
        initView();
        initData();

        ApplicationUtil.printExtras(getIntent());
        parsePushData(getIntent());
    }

    @Override
    public void onPrivacyCheck() {
        // Stores the flag before continuing, so later launches skip the dialog and go straight to
        // the permission request.
        PreferenceHelper.getInstance().setHasShowPrivacy(true);
        requestPhoneStatePermission();
    }

    /**
     * From API 20 up, sizes the placeholder view to the status bar height so the content starts
     * below the immersive bar; the cast requires the view's parent to be a LinearLayout.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }
}

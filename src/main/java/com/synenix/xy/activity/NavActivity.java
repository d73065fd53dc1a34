/*
 * Runs the app's sign-in entry screen, which starts Facebook, Google or Twitter sign-in, a
 * token-free fast login, or opens the phone and more-login screens. Provider callbacks store the
 * token and profile data in the accessToken, nickname, headUrl and headUri fields, then call
 * requestLogin, which posts them to the login endpoint; fastLogin posts to the same endpoint
 * without a token. Each response's result code decides whether the user is parsed and saved, sent
 * to ImprovingDataActivity, or routed onward through navigateAfterThirdLogin or
 * navigateAfterLogin. A user whose sex value is 2 may first get a blocking location-permission
 * popup before navigation. onCreate must build the Facebook and Google helpers before
 * onActivityResult forwards results to them.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.blankj.utilcode.util.AppUtils;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.synenix.xy.Constants;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.databinding.ActivityNavBinding;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FaceBookLogin;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.GoogleLogin;
import com.synenix.xy.util.PermissionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.util.TwitterLoginUtils;
import com.synenix.xy.util.UserBehaviorScriptManager;
import com.synenix.xy.util.UserScriptManager;
import com.synenix.xy.viewModel.NavViewModel;
import com.synenix.xy.widget.LoadingDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

import java.util.List;

public class NavActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Credentials and profile data shared between the provider callbacks that fill them and
     * requestLogin, which sends the token and copies all four into the bundle for a result of 6;
     * headUri is set only by Google, headUrl only by Facebook and Twitter.
     */
    String accessToken, nickname, headUrl;
    Uri headUri;
    /**
     * Its showLoading LiveData is watched in onCreate, so requestLogin shows or hides
     * loadingDialog by setting it to true or false.
     */
    NavViewModel viewModel;
    private ActivityNavBinding binding;
    /**
     * Tied to the looper of the thread that creates the activity; onDestroy removes all of its
     * pending callbacks and messages.
     */
    private Handler handler = new Handler();
    private TextView protocolView;
    private ImageView wechatLoginView, phoneLoginView, bgImage, twitterLoginView;
    private View statusBarView;
    /**
     * Protocol agreement box; the Twitter, Facebook, fast and Google login clicks return with a
     * tip toast while it is unchecked.
     */
    private CheckBox protocolCheckBox;
    private GoogleLogin googleLogin;
    /**
     * Shown and dismissed only through the showLoading observer; fastLogin uses the
     * ApplicationUtil loading dialog instead.
     */
    private LoadingDialog loadingDialog;
    private TwitterLoginUtils twitterLogin;
    private FaceBookLogin facebookLogin;

    /**
     * Sends a third-party login with the token the provider callback just stored, where loginType
     * is what the caller passes: 4 for Facebook, 5 for Google, 7 for Twitter. Results 1, 5 and 7
     * log the user in, 6 opens ImprovingDataActivity, and any other result value does nothing
     * after hiding the loading dialog.
     */
    private void requestLogin(int loginType) {
        // Shows the dialog through the observer; the response callback hides it again before it
        // checks success, so it is cleared on every response.
        viewModel.getShowLoading().setValue(true);
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("version_code", "" + AppUtil.getVersionCode(this));
        params.put("type", "" + loginType);
        params.put("token", accessToken);
        params.put("package", getPackageName());

        // The country code is added only when the user config manager exists and has a location;
        // otherwise the server gets no country field.
        LocationInfo info = LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getLocation() : null;
        if (info != null) {
            params.put("country", info.getCountryCode());
        }
        AppAsyncHttpHelper.httpsPost("/app/user/login.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean succ, final JSONObject json) {
                Log.e("aaa", "WXLogin:" + json);
                viewModel.getShowLoading().setValue(false);
                // A login counts only when the transport reports success and the body code is 200;
                // otherwise the server's desc text is toasted, or the network error string when
                // desc is absent.
                if (succ && 200 == json.optInt("code")) {
                    JSONObject jasonObj = json.optJSONObject("data");
                    int result = jasonObj.optInt("result");
                    // These results report a login event and parse and persist the user before any
                    // further check, so the user is saved even if a later branch stops navigation.
                    if (result == 1 || result == 5 || result == 7) {
                        AdjustManager.getInstance().transEvents("adjust_login");
                        FunctionUtils.adjustReport("login");
                        AppUser.getInstance().parseUser(jasonObj);
                        AppUser.getInstance().saveUser();

                        // On API levels below 26 a user with sex value 2 only gets a toast:
                        // setLogin is not called and no screen is opened.
                        if (AppUser.getInstance().getUser().getSex() == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            ApplicationUtil.showToast(NavActivity.this, getString(R.string.supports_android_n_register));
                            return;
                        }
                        // A user with sex value 2 but no coarse location permission must pass a
                        // full-screen popup that ignores back presses and outside taps; navigation
                        // waits for the permission grant.
                        if (AppUser.getInstance().getUser().getSex() == 2 && !PermissionUtils.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            new XPopup.Builder(NavActivity.this).isLightStatusBar(true).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE).asCustom(new FullScreenPopupView(NavActivity.this) {
                                @Override
                                protected int getImplLayoutId() {
                                    return R.layout.layout_female_location_tips_pop;
                                }

                                @Override
                                protected void onCreate() {
                                    // This button only closes the popup, leaving the user on this
                                    // screen without the login flag set.
                                    findViewById(R.id.tv_layout_female_location_tips_pop_logout).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismiss();
                                        }
                                    });
                                    findViewById(R.id.tv_layout_female_location_tips_pop_enable).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // On denial the popup stays open so the user can tap
                                            // again; only when the system will no longer ask does
                                            // it open the app's settings page.
                                            PermissionUtils.reqPermission(NavActivity.this, new PermissionUtils.OnPermissionResultListener() {
                                                @Override
                                                public void onDenied(Context context, @Nullable List<String> grantedPermissions, @NonNull List<String> deniedPermissions, @Nullable List<String> neverAskPermissions, boolean isNeverAsk) {
                                                    if (isNeverAsk) {
                                                        AppUtils.launchAppDetailsSettings();
                                                    }
                                                }

                                                @Override
                                                public void onGrated(Context context, @NonNull List<String> permissions) {
                                                    // After the grant, the popup closes and the result
                                                    // captured from the response is routed as if no
                                                    // popup had been shown.
                                                    dismiss();
                                                    navigateAfterThirdLogin(result);
                                                }
                                            }, android.Manifest.permission.ACCESS_COARSE_LOCATION);

                                        }
                                    });
                                }
                            }).show();
                        } else {
                            navigateAfterThirdLogin(result);
                        }
                    } else if (result == 6) {
                        // Result 6 passes the provider token as openId together with whatever
                        // profile fields the provider callback stored, plus loginType so the next
                        // screen receives the provider's number.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isThirdPart", true);
                        bundle.putString("openId", accessToken);
                        bundle.putString("headUrl", headUrl);
                        bundle.putParcelable("headUri", headUri);
                        bundle.putString("nickname", nickname);
                        bundle.putInt("loginType", loginType);
                        jump(ImprovingDataActivity.class, bundle);
                    }
                } else {
                    ApplicationUtil.showToast(NavActivity.this, json.optString("desc", getString(R.string.network_err)));
                }
            }
        });
    }

    /**
     * Requests a login with type 1 and is_default_img 1 but no token, so nothing from a provider
     * is needed. Unlike requestLogin it also accepts result 8, sends no login events, and routes
     * through navigateAfterLogin with a bundle that always carries isBack2Nav.
     */
    private void fastLogin() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("version_code", "" + AppUtil.getVersionCode(this));
        params.put("type", "1");
        params.put("is_default_img", "1");
        params.put("package", getPackageName());

        LocationInfo info = LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getLocation() : null;
        if (info != null) {
            params.put("country", info.getCountryCode());
        }
        AppLog.i("aaa", "fastLogin:" + params);
        // This dialog is dismissed as the first step of the response callback, and jump dismisses
        // it again before leaving the screen.
        ApplicationUtil.createLoadingDialog(this).show();

        AppAsyncHttpHelper.httpsPost("/app/user/login.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean succ, final JSONObject json) {
                ApplicationUtil.dismissLoadingDialog();
                Log.e("aaa", "fastLogin:" + json);
                if (succ && 200 == json.optInt("code")) {
                    JSONObject jasonObj = json.optJSONObject("data");
                    // Created before the result check so both the success routes and the result 6
                    // route carry isBack2Nav; result 6 adds isFast on top.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBack2Nav", true);
                    int result = jasonObj.optInt("result");
                    if (result == 1 || result == 5 || result == 7 || result == 8) {
                        AppUser.getInstance().parseUser(jasonObj);
                        AppUser.getInstance().saveUser();

                        if (AppUser.getInstance().getUser().getSex() == 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            ApplicationUtil.showToast(NavActivity.this, getString(R.string.supports_android_n_register));
                            return;
                        }
                        if (AppUser.getInstance().getUser().getSex() == 2 && !PermissionUtils.isGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            new XPopup.Builder(NavActivity.this).isLightStatusBar(true).dismissOnBackPressed(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE).asCustom(new FullScreenPopupView(NavActivity.this) {
                                @Override
                                protected int getImplLayoutId() {
                                    return R.layout.layout_female_location_tips_pop;
                                }

                                @Override
                                protected void onCreate() {
                                    findViewById(R.id.tv_layout_female_location_tips_pop_logout).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismiss();
                                        }
                                    });
                                    findViewById(R.id.tv_layout_female_location_tips_pop_enable).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PermissionUtils.reqPermission(NavActivity.this, new PermissionUtils.OnPermissionResultListener() {
                                                @Override
                                                public void onDenied(Context context, @Nullable List<String> grantedPermissions, @NonNull List<String> deniedPermissions, @Nullable List<String> neverAskPermissions, boolean isNeverAsk) {
                                                    if (isNeverAsk) {
                                                        AppUtils.launchAppDetailsSettings();
                                                    }
                                                }

                                                @Override
                                                public void onGrated(Context context, @NonNull List<String> permissions) {
                                                    dismiss();
                                                    // Same routing as the no-popup branch, using the
                                                    // bundle captured from the response handler.
                                                    navigateAfterLogin(result, bundle);
                                                }
                                            }, android.Manifest.permission.ACCESS_COARSE_LOCATION);

                                        }
                                    });
                                }
                            }).show();
                        } else {
                            navigateAfterLogin(result, bundle);
                        }
                    } else if (result == 6) {
                        bundle.putBoolean("isFast", true);
                        jump(ImprovingDataActivity.class, bundle);
                    }
                } else {
                    ApplicationUtil.showToast(NavActivity.this, json.optString("desc", getString(R.string.network_err)));
                }
            }
        });
    }

    /**
     * Marks the user as logged in, then maps the result to a screen through jump, which clears the
     * activity stack first. Result 1 opens MainActivity without the bundle; for example, result 5
     * from fastLogin opens BindPhoneActivity with isBack2Nav and is_register both true. Results
     * other than 1, 5, 7 and 8 set the flag but open nothing.
     */
    final void navigateAfterLogin(int result, Bundle bundle) {
        AppUser.getInstance().setLogin(true);
        if (result == 1) {
            jump(MainActivity.class, null);
        } else if (result == 5) { // 新用户绑定手机号
            bundle.putBoolean("is_register", true);
            jump(BindPhoneActivity.class, bundle);
        } else if (result == 7) {
            jump(FemaleVerifyActivity.class, bundle);
        } else if (result == 8) {
            jump(SelectLabelActivity.class, bundle);
        }
    }

    /**
     * Parses the protocol HTML, with the legacy-mode flag on API 24 and above and the older
     * one-argument call below, then turns every underlined run into a link numbered by its
     * position in the array getSpans returns. With two underlined runs, index 0 opens the service
     * agreement and index 1 the privacy agreement; a third run would get a link that does nothing
     * on click.
     */
    private SpannableStringBuilder buildProtocolText(String htmlStr) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlStr);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // The range from 0 to the full length makes sure every underline span in the text is
        // found.
        UnderlineSpan[] underlineSpans = builder.getSpans(0, spanned.length(), UnderlineSpan.class);
        int index = 0;
        for (UnderlineSpan span : underlineSpans) {
            replaceUnderlineWithLink(builder, span, index);
            index++;
        }
        return builder;
    }

    /**
     * Registered in onCreate so facebookLogin exists before onActivityResult hands it results. On
     * success the token, nickname and avatar URL are stored first, because requestLogin reads them
     * from the fields.
     */
    private void initFacebookLogin() {
        facebookLogin = new FaceBookLogin(this);
        facebookLogin.setFacebookListener(new FaceBookLogin.FacebookListener() {
            @Override
            public void facebookLoginFail() {
                ApplicationUtil.showToast(NavActivity.this, R.string.facebook_login_fail);
            }

            @Override
            public void facebookLoginSuccess(String accessToken, String nickname, String headUrl) {
                NavActivity.this.accessToken = accessToken;
                NavActivity.this.nickname = nickname;
                NavActivity.this.headUrl = headUrl;
                requestLogin(4);
            }
        });
    }

    /**
     * Also built in onCreate, since onActivityResult calls it for request code 100. Failure is
     * only logged, so the user sees no message; success stores the token, nickname and avatar Uri
     * before requestLogin(5).
     */
    private void initGoogleLogin() {
        googleLogin = new GoogleLogin(this);
        googleLogin.setGoogleListener(new GoogleLogin.GoogleListener() {
            @Override
            public void googleLoginFail() {
                AppLog.e("NavActivity", "Google login failed");
            }

            @Override
            public void googleLoginSuccess(String userId, String nickname, Uri headUri, String accessToken) {
                NavActivity.this.accessToken = accessToken;
                NavActivity.this.nickname = nickname;
                NavActivity.this.headUri = headUri;
                requestLogin(5);
            }
        });
    }

    /**
     * Adds a clickable span over the same start, end and flags as the underline span, which stays
     * in place. The click target depends only on index, and an empty agreement URL in
     * PreferenceHelper makes the click do nothing.
     */
    private void replaceUnderlineWithLink(SpannableStringBuilder builder, UnderlineSpan span, int index) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (index == 0) {
                    if (!android.text.TextUtils.isEmpty(PreferenceHelper.getInstance().getServiceAgreement())) {
                        BaseWebActivity.start(NavActivity.this, PreferenceHelper.getInstance().getServiceAgreement(), null, 0, 1);
                    }
                } else if (index == 1) {
                    if (!android.text.TextUtils.isEmpty(PreferenceHelper.getInstance().getPrivacyAgreement())) {
                        BaseWebActivity.start(NavActivity.this, PreferenceHelper.getInstance().getPrivacyAgreement(), null, 0, 2);
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Every protocol link is drawn in one fixed color, and the ClickableSpan's own
                // default underline is turned off.
                ds.setColor(Color.parseColor("#41F5EF"));
                ds.setUnderlineText(false);
            }
        }, start, end, flags);
    }

    /**
     * Sets the login flag, then routes by result. Result 1 starts MainActivity directly and
     * removes this activity from the app's list instead of going through jump, so other activities
     * are not finished and the loading dialog is not dismissed here. Results 5 and 7 build a new
     * bundle with isBack2Nav and go through jump.
     */
    final void navigateAfterThirdLogin(int result) {
        AppUser.getInstance().setLogin(true);
        if (result == 1) {
            ApplicationUtil.jumpToActivity(NavActivity.this, MainActivity.class, null);
            LokApp.getInstance().removeActivity(this);
        } else if (result == 5) { // 新用户绑定手机号
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack2Nav", true);
            bundle.putBoolean("is_register", true);
            jump(BindPhoneActivity.class, bundle);
        } else if (result == 7) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack2Nav", true);
            jump(FemaleVerifyActivity.class, bundle);
        }
    }

    /**
     * Built on every Twitter click rather than in onCreate. Once the session arrives, its auth
     * token is stored and the account's profile is fetched; if that fetch fails, the error is only
     * printed and no login request is sent.
     */
    private void initTwitterLogin() {
        twitterLogin = new TwitterLoginUtils(NavActivity.this);
        twitterLogin.setOnLoginByTwitterClick(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException e) {
                ApplicationUtil.showToast(NavActivity.this, "login failed");
            }

            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                accessToken = session.getAuthToken().token;
                TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false, true, false).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                    @Override
                    public void failure(TwitterException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void success(Result<User> result) {
                        User userResult = result.data;
                        nickname = userResult.name;
                        headUrl = userResult.profileImageUrl;
                        // Removes the size suffix from the avatar URL, for example name_normal.jpg
                        // becomes name.jpg; URLs without it are kept as they are.
                        if (headUrl.contains("_normal")) {
                            headUrl = headUrl.replace("_normal", "");
                        }
                        requestLogin(7);
                    }
                });
            }
        });
    }

    /**
     * Finds the views, builds the protocol link text and wires every login entry to onClick. The
     * quick-login block is shown only in visitor config and the Google entry is hidden in market
     * config. The background picks the larger image only when the screen is taller than 1920
     * pixels.
     */
    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        protocolCheckBox = findViewById(R.id.cb_activity_nav);
        bgImage = findViewById(R.id.iv_bg);
        wechatLoginView = findViewById(R.id.iv_wechat_login);
        phoneLoginView = findViewById(R.id.iv_phone_login);
        twitterLoginView = findViewById(R.id.btn_twitter_login);
        protocolView = findViewById(R.id.tv_protocol);
        protocolView.setText(buildProtocolText(getString(R.string.lele_protocol)));
        // Without a link movement method, taps on the ClickableSpans in the protocol text would
        // not reach their onClick.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        wechatLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        twitterLoginView.setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        findViewById(R.id.ll_facebook).setOnClickListener(this);
        findViewById(R.id.ll_google).setOnClickListener(this);
        findViewById(R.id.ll_fast_login).setOnClickListener(this);
        findViewById(R.id.cl_activity_nav_quick_login).setVisibility(AppConfig.isVisitor() ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_google).setVisibility(AppConfig.isMarket() ? View.GONE : View.VISIBLE);
        if (ApplicationUtil.getScreenHeight(this) > 1920) {
            bgImage.setImageResource(R.drawable.bg_nav_l);
        } else {
            bgImage.setImageResource(R.drawable.bg_nav);
        }
        // A nonzero color tints the status bar, while a color that resolves to 0 falls back to the
        // custom status bar placeholder; dark mode is applied in both cases.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    /**
     * Public and overridable; the value decides the branch taken in initView.
     */
    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    /**
     * Dismisses the shared loading dialog and finishes every activity LokApp tracks, then starts
     * the target, so the new screen is left alone on the stack.
     */
    public void jump(Class<? extends Activity> cls, Bundle bundle) {
        ApplicationUtil.dismissLoadingDialog();
        LokApp.getInstance().finishAllActivity();
        ApplicationUtil.jumpToActivity(this, cls, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            googleLogin.handleSignInResult(result);
        }
        if (requestCode == 140) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }
        facebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LokApp.getInstance().finishAllActivity();
    }

    @Override
    public void onClick(View v) {
        // Resets the login flag and the script managers on every click, including the phone and
        // more-login entries that skip the protocol check.
        AppUser.getInstance().setLogin(false);
        UserScriptManager.getInstance().setHasInit(false);
        UserBehaviorScriptManager.getInstance().clearDataBeforeLogin();
        switch (v.getId()) {
            case R.id.btn_twitter_login:
                if (!protocolCheckBox.isChecked()) {
                    ApplicationUtil.showToast(this, R.string.lele_protocol_tips);
                    return;
                }
                initTwitterLogin();
                break;
            case R.id.ll_facebook:
                if (!protocolCheckBox.isChecked()) {
                    ApplicationUtil.showToast(this, R.string.lele_protocol_tips);
                    return;
                }
                if (facebookLogin != null) {
                    facebookLogin.login();
                }
                break;
            case R.id.ll_fast_login:
                if (!protocolCheckBox.isChecked()) {
                    ApplicationUtil.showToast(this, R.string.lele_protocol_tips);
                    return;
                }
                fastLogin();
                break;
            case R.id.iv_phone_login:
                ApplicationUtil.jumpToActivity(this, PhoneLoginActivity.class, null);
                break;
            case R.id.ivMore:
                ApplicationUtil.jumpToActivity(this, LoginActivity.class, null);
                break;
            case R.id.ll_google:
                if (!protocolCheckBox.isChecked()) {
                    ApplicationUtil.showToast(this, R.string.lele_protocol_tips);
                    return;
                }
                if (googleLogin != null) {
                    // The null check guards against a click arriving before onCreate has built the
                    // Google helper.
                    googleLogin.login();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_nav);
        pageName = getString(R.string.guide_page);
        initView();
        getIntent().getBooleanExtra("isLogout", false);
        loadingDialog = new LoadingDialog(this);
        viewModel = new ViewModelProvider(this).get(NavViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        viewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showDialog) {
                // The Boolean is unboxed, so showLoading must only ever hold true or false.
                if (showDialog) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });
        initFacebookLogin();
        initGoogleLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Clears the shared static wxUserInfo in Constants when this screen is destroyed.
        Constants.wxUserInfo = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs only above API 19: it shows the placeholder view, sets its height to the status bar
     * height, and makes the status bar immersive with alpha 0. The cast requires the placeholder's
     * parent to be a LinearLayout, and requestLayout makes the new height take effect.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0.0F);
        }
    }
}

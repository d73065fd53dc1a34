/*
 * Shows which sign-in methods the current AppUser account has linked and offers rows to link a
 * phone number, Facebook or Google. refreshBindStatus paints each row from the cached user in the
 * AppUser singleton, and runs on every onResume and after each successful link. A click on an
 * unlinked provider row builds the matching login helper, whose success callback passes the
 * provider token and a type code to bindThirdPartyAccount. That method posts them to the server
 * and, on code 200, writes the token into the cached user. onActivityResult routes sign-in results
 * back to whichever helper was last built, chosen by request code.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.synenix.xy.Constants;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FaceBookLogin;
import com.synenix.xy.util.GoogleLogin;
import com.synenix.xy.util.TwitterLoginUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView, phoneStatusView, wechatStatusView, phoneTextView, wechatTextView;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private RelativeLayout phoneLayout, wechatLayout;

    private View statusBarView;

    private TextView facebookStatusView, googleStatusView, twitterStatusView;

    /**
     * Rebuilt on every Facebook row click, so only the latest instance receives results in
     * onActivityResult; null until the first click.
     */
    private FaceBookLogin facebookLogin;

    /**
     * Like facebookLogin, created fresh on each Google row click and null before that, which is
     * why onActivityResult checks it.
     */
    private GoogleLogin googleLogin;

    private TwitterLoginUtils twitterLogin;

    /**
     * Reads only the cached user, not the server. An unlinked row keeps its layout text and just
     * turns red_f8. A linked row gets the has_bind label, in text_blue for the phone row and
     * text_70 for the others.
     */
    private void refreshBindStatus() {
        //手机号码
        if ("0".equals(AppUser.getInstance().getUser().isBinding())) {
            phoneStatusView.setTextColor(getResources().getColor(R.color.red_f8));
        } else {
            phoneStatusView.setText(R.string.has_bind);
            phoneStatusView.setTextColor(getResources().getColor(R.color.text_blue));

            phoneTextView.setText(AppUser.getInstance().getUser().getPhone());
            phoneTextView.setTextColor(getResources().getColor(R.color.text_70));
        }

        // A null or empty provider id means not linked; TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(AppUser.getInstance().getUser().getFacebookId())) {
            facebookStatusView.setTextColor(getResources().getColor(R.color.red_f8));
        } else {
            facebookStatusView.setText(R.string.has_bind);
            facebookStatusView.setTextColor(getResources().getColor(R.color.text_70));
        }

        if (TextUtils.isEmpty(AppUser.getInstance().getUser().getGoogleId())) {
            googleStatusView.setTextColor(getResources().getColor(R.color.red_f8));
        } else {
            googleStatusView.setText(R.string.has_bind);
            googleStatusView.setTextColor(getResources().getColor(R.color.text_70));
        }
        if (TextUtils.isEmpty(AppUser.getInstance().getUser().getTwitter())) {
            twitterStatusView.setTextColor(getResources().getColor(R.color.red_f8));
        } else {
            twitterStatusView.setText(R.string.has_bind);
            twitterStatusView.setTextColor(getResources().getColor(R.color.text_70));
        }
    }

    /**
     * Shows a loading dialog and posts uid, type and token to the server. The listener always
     * dismisses the dialog first, then handles a transport failure, a non-200 code or success.
     * Callers pass 4 for Facebook, 5 for Google and 7 for Twitter.
     */
    private void bindThirdPartyAccount(final String token, final int type) {
        ApplicationUtil.createLoadingDialog(AccountSecurityActivity.this).show();

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("type", type + "");
        params.put("token", token);
        AppAsyncHttpHelper.httpsPost("/app/user/phone_verify.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                        AppLog.i("aaa", "bindWX:" + jsonObject);
                        ApplicationUtil.dismissLoadingDialog();
                        if (!isSuccess) {
                            ApplicationUtil.showToast(AccountSecurityActivity.this,
                                    getResources().getString(R.string.network_err));
                            return;
                        }
                        // optInt with -1 makes a missing or non-numeric code count as failure,
                        // which falls through to the server's desc message or network_err.
                        if (jsonObject.optInt("code", -1) == 200) {
                            AppLog.i("aaa", "token:" + token);
                            // Any type other than 5 or 7 lands in the Facebook branch, so type 4
                            // and an unknown type both set the Facebook id. The token itself is
                            // stored as the id, and that is what the isEmpty checks in
                            // refreshBindStatus and onClick read.
                            if (type == 5) {//google登录
                                AppUser.getInstance().getUser().setGoogleId(token);
                            } else if (type == 7) {//twitter登录
                                AppUser.getInstance().getUser().setTwitter(token);
                            } else {//facebook登录
                                AppUser.getInstance().getUser().setFacebookId(token);
                            }

                            // Refreshing here updates the rows at once instead of waiting for the
                            // next onResume.
                            refreshBindStatus();
                            ApplicationUtil.showToast(AccountSecurityActivity.this, R.string.bind_success);
                        } else {
                            ApplicationUtil.showToast(AccountSecurityActivity.this,
                                    jsonObject.optString("desc",
                                            getResources().getString(R.string.network_err)));
                        }
                    }
                });
    }

    /**
     * Replaces any earlier helper. A successful Facebook login becomes a bind request with type 4,
     * and a failed one becomes a bind_fail toast.
     */
    private void setupFacebookLogin() {
        facebookLogin = new FaceBookLogin(AccountSecurityActivity.this);
        facebookLogin.setFacebookListener(new FaceBookLogin.FacebookListener() {
            @Override
            public void facebookLoginFail() {
                ApplicationUtil.showToast(AccountSecurityActivity.this,
                        getResources().getString(R.string.bind_fail));
            }

            @Override
            public void facebookLoginSuccess(String token, String userName, String iconUrl) {
                bindThirdPartyAccount(token, 4);
            }
        });
    }

    /**
     * Replaces any earlier helper. Only the token from a Google sign-in is used, bound as type 5;
     * userId, nickname and avatar are ignored.
     */
    private void setupGoogleLogin() {
        googleLogin = new GoogleLogin(AccountSecurityActivity.this);
        googleLogin.setGoogleListener(new GoogleLogin.GoogleListener() {
            @Override
            public void googleLoginFail() {
                ApplicationUtil.showToast(AccountSecurityActivity.this,
                        getResources().getString(R.string.bind_fail));
            }

            @Override
            public void googleLoginSuccess(String userId, String nickname, Uri avatar, String token) {
                bindThirdPartyAccount(token, 5);
            }
        });
    }

    /**
     * Registers a Twitter session callback whose success pulls the auth token string from the
     * session and binds it as type 7; failure shows nothing.
     */
    private void setupTwitterLogin() {
        twitterLogin = new TwitterLoginUtils(AccountSecurityActivity.this);
        twitterLogin.setOnLoginByTwitterClick(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                String token = result.data.getAuthToken().token;
                bindThirdPartyAccount(token, 7);
            }

            @Override
            public void failure(TwitterException exception) {

            }
        });
    }

    /**
     * Looks up the views and wires clicks to this activity. It hides the Google row when
     * AppConfig.isMarket() is true, applies the status-bar style and then grows the header so its
     * content sits below the status bar.
     */
    private void initView() {
        headerLayout = findViewById(R.id.rl_header);
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(R.id.header_img_btn_back);
        phoneLayout = findViewById(R.id.rl_phone);
        wechatLayout = findViewById(R.id.rl_wechat);
        titleView = findViewById(R.id.header_tv_title);
        phoneStatusView = findViewById(R.id.tv_phone_status);
        wechatStatusView = findViewById(R.id.tv_wechat_status);
        phoneTextView = findViewById(R.id.tv_phone_txt);
        wechatTextView = findViewById(R.id.tv_wechat_txt);

        facebookStatusView = findViewById(R.id.tv_facebook_status);
        googleStatusView = findViewById(R.id.tv_google_status);
        twitterStatusView = findViewById(R.id.tv_twitter_status);

        titleView.setText(R.string.account_security);

        backButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        findViewById(R.id.rl_facebook).setOnClickListener(this);
        findViewById(R.id.rl_google).setOnClickListener(this);
        findViewById(R.id.rl_google).setVisibility(AppConfig.isMarket() ? View.GONE : View.VISIBLE);
        // initStatusBarColor returns 0 in this class, so setCustomStatusBar runs unless a subclass
        // overrides it with a colour.
        if(initStatusBarColor() != 0){
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        }else{
            setCustomStatusBar();
        }
        //修改Header高度
        int height = ApplicationUtil.dip2px(20);
        // getIdentifier returns 0 when the platform dimension is not found, and then the
        // dip2px(20) fallback stays in place.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the header's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // Header height is 46 dp plus the status-bar height, and the top padding shifts the title
        // row down by that same amount. For example, a dip2px(46) of 138 px and a 72 px status bar
        // give a 210 px header with 72 px padding.
        headerParams.height = ApplicationUtil.dip2px(46) + height;
        headerLayout.setPadding(0, height, 0, 0);
        headerLayout.setLayoutParams(headerParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (googleLogin != null) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                googleLogin.handleSignInResult(result);
            }
        } else if (requestCode == 140) {
            if (twitterLogin != null) {
                twitterLogin.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Request code 1 skips the Facebook callback manager and only reaches super.
            if (facebookLogin != null && requestCode != 1) {
                facebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_img_btn_back://返回
                // Leaves the screen by removing this activity through LokApp's activity tracking.
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.rl_phone: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", true);
                ApplicationUtil.jumpToActivity(AccountSecurityActivity.this, BindPhoneActivity.class, bundle);
            }
            break;
            case R.id.rl_facebook:
                //绑定facebook
                if (TextUtils.isEmpty(AppUser.getInstance().getUser().getFacebookId())) {
                    // Facebook login starts only if the client check passes; otherwise a toast
                    // asks the user to install it.
                    if (ApplicationUtil.isFacebookClientAvailable(this)) {
                        setupFacebookLogin();
                        facebookLogin.login();
                    } else {
                        ApplicationUtil.showToast(this, R.string.plz_install_facebook);
                    }
                }

                break;
            case R.id.rl_twitter:
                if (TextUtils.isEmpty(AppUser.getInstance().getUser().getTwitter())) {
                    setupTwitterLogin();
                }
                break;
            case R.id.rl_google:
                //绑定google
                if (TextUtils.isEmpty(AppUser.getInstance().getUser().getGoogleId())) {
                    setupGoogleLogin();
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
        setContentView(R.layout.activity_account_security);
        pageName = getString(R.string.account_security);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static Constants.wxUserInfo whenever this screen is destroyed.
        Constants.wxUserInfo = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads bind status on each resume, so changes made to the cached user while another
        // screen was on top appear on return.
        refreshBindStatus();
    }

    /**
     * 自定义设置状态栏颜色,沉浸式状态栏
     */
    public void setCustomStatusBar() {
        // Only API levels above 19 (KITKAT) get the immersive status bar; older ones keep the
        // default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * 状态栏颜色
     */
    public int initStatusBarColor(){
        // Returning 0 makes initView take the setCustomStatusBar branch.
        return 0;
    }
}

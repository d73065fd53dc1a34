/*
 * Runs a sign-up screen where the user picks a gender and then starts registration as a chain of
 * asynchronous steps. The register button shows a loading dialog. A third-party sign-up first
 * downloads its remote avatar on a background task and re-uploads it through QiNiuManager, then
 * continueAfterHeadUpload runs. For gender 1 it fetches a server timestamp and posts a signed
 * register request; for any other gender it hands the collected fields to FemaleVerifyActivity. A
 * successful register stores the new id, password and session id, then requestSession loads
 * session data into AppUser and the config manager before moving on to SelectLabelActivity. Intent
 * extras and the chosen gender are shared fields read by each later step.
 */
package com.synenix.xy.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.QiNiuManager;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.WebSocketUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout maleOption, femaleOption;
    private TextView protocolText, registerButton;
    private ImageView backButton;
    /**
     * Set to 1 by the male option and 2 by the female option in onClick. The default of 1 means a
     * user who taps neither option takes the register path. Sent as "sex" and stored on the user
     * after registering.
     */
    private int gender = 1;
    private View statusBarView;
    /**
     * Fixed value sent as "birthday" in the register request; nothing in this class changes it.
     */
    private String birthday = "1996-01-01";

    /**
     * Filled by readIntentExtras. headImageUrl is replaced by the uploaded URL after a successful
     * avatar upload, and token holds the "openId" extra.
     */
    private String headImageUrl, token, nickname, phone;
    /**
     * Decides whether the avatar download runs and whether token, type and nickname go into the
     * register request and the female bundle.
     */
    private boolean isThirdPartLogin;
    private int loginType;
    private ImageView boyHeadImage;
    private ImageView girlHeadImage;
    private TextView girlLabel1;
    private TextView girlLabel2;
    private TextView boyLabel1;
    private TextView boyLabel2;


    /**
     * The signature is derived from the same timestamp that is sent alongside it, so both must
     * come from one server value. Third-party fields are added only when isThirdPartLogin is set.
     * Country is added only when both the config manager and its location exist.
     */
    private void requestRegister(long timestamp){
        String signature = ApplicationUtil.getRegisterSignature(timestamp);
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("birthday", birthday);
        params.put("sex", gender + "");
        params.put("head_img", headImageUrl);
        params.put("phone", phone);
        params.put("timestamp", timestamp + "");
        params.put("signature", signature);
        params.put("inviteUid", ChannelUtil.getInstance().getInviteUid());
        if (isThirdPartLogin) {
            params.put("token", token);
            params.put("type", loginType + "");
            params.put("nickname", nickname);
        }
        LocationInfo locationInfo = null;
        if (LokApp.getInstance().getUserConfigManager()  != null) {
            locationInfo = LokApp.getInstance().getUserConfigManager().getLocation();
        }
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode());
        }
        // The answer is routed to handleRegisterResponse, which either ends the flow with a toast
        // or continues to saveRegisteredUser.
        AppAsyncHttpHelper.httpsPost("/app/user/register.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean isSuc, JSONObject requestBack) {
                handleRegisterResponse(isSuc,requestBack);

            }
        });
    }

    /**
     * Called from onCreate after initView. The phone is read in both modes, while the third-party
     * extras are read only when the flag is set, so they stay null for phone sign-ups; loginType
     * defaults to 0.
     */
    private void readIntentExtras(){
        isThirdPartLogin = getIntent().getBooleanExtra("isThirdPart", false);
        if (isThirdPartLogin) {
            headImageUrl = getIntent().getStringExtra("headUrl");
            token = getIntent().getStringExtra("openId");
            loginType = getIntent().getIntExtra("loginType", 0);
            nickname = getIntent().getStringExtra("nickname");
        }
        phone = getIntent().getStringExtra("phone");
    }

    /**
     * On success the loading dialog is left open, because the flow continues through
     * saveRegisteredUser and the session request.
     */
    private void handleRegisterResponse(boolean isSuc, JSONObject requestBack){

        AppLog.i("aaa","REGISTER:"+requestBack);
        if (!isSuc) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }
        // optInt gives 0 when "code" is absent, so a missing code counts as a failure. The
        // server's "desc" is shown, falling back to the network error string.
        if (requestBack.optInt("code") != 200) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this,requestBack.optString("desc", this.getResources().getString(R.string.network_err)));
            return;
        }
        // getJSONObject throws when "data" or "msg" is missing. The catch then dismisses the
        // dialog and shows a message.
        try {
            JSONObject data = requestBack.getJSONObject("data");
            JSONObject result = data.getJSONObject("msg");
            int loginResult = data.optInt("result");
            // Only result 1 proceeds. Any other value is logged and ends the flow with a message.
            if (loginResult == 1) {
                saveRegisteredUser(result);
            } else{
                AppLog.i("****", "handleRegisterResponse.result" + loginResult);
                ApplicationUtil.dismissLoadingDialog();
                ApplicationUtil.showToast(this, requestBack.optString("desc", this.getResources().getString(R.string.network_err)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
        }
    }

    /**
     * Checks the response the same way as the register reply, then reads data.login and does the
     * rest of the login setup inside a runnable on ApplicationUtil.executorService.
     */
    private void handleSessionResponse(boolean isSuc, JSONObject requestBack){
        AppLog.i("aaa","SESSION:"+requestBack);
        if (!isSuc) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }

        if (requestBack.optInt("code") != 200) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, requestBack.optString("desc", this.getResources().getString(R.string.network_err)));
            return;
        }

        try {
            JSONObject data = requestBack.getJSONObject("data");
            JSONObject result = data.getJSONObject("login");
            AppLog.i("aaa","register --- SESSION --- result:"+result.optInt("result"));
            ApplicationUtil.executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The user is parsed, saved and marked logged in before the socket login, so
                    // WebSocketUtil sees the new user.
                    AppUser.getInstance().parseUser(result);
                    AppUser.getInstance().saveUser();
                    AppUser.getInstance().setLogin(true);
                    // When "base" is missing, the socket info is set to null and
                    // game_socket_connection is stored as an empty string.
                    ShareDataManager.getInstance().setSocketInfo(data.optJSONObject("base") != null ? data.optJSONObject("base").optJSONObject("socket_connection") : null);
                    SharedPrefencesUtils.putString("game_socket_connection", data.optJSONObject("base") != null ? data.optJSONObject("base").optString("game_socket_connection") : "");
                    WebSocketUtil.getInstance().login();

                    // The free-call guide flag is set only when the server switch is 1 and the
                    // user's freeVideo is also 1. The key is prefixed by user id, so user 42 gets
                    // "42_IS_GUIDE_FREE_CALL".
                    int freeVideoSwitch = data.optJSONObject("call") != null ? data.optJSONObject("call").optInt("free_video_switch", 0) : 0;
                    if (freeVideoSwitch == 1 && AppUser.getInstance().getUser().getFreeVideo() == 1) {
                        SharedPrefencesUtils.putBoolean(AppUser.getInstance().getUser().getId() + "_IS_GUIDE_FREE_CALL", true);
                    }
                    LokApp.getInstance().getUserConfigManager().parseConfig(data);
                    Bundle mBundle = new Bundle();
                    // isBack2Nav tells SelectLabelActivity where back should lead; this screen is
                    // removed after the jump.
                    mBundle.putBoolean("isBack2Nav", true);
                    ApplicationUtil.jumpToActivity(RegisterActivity.this, SelectLabelActivity.class, mBundle);
                    LokApp.getInstance().removeActivity(RegisterActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getInt and getString throw if "id", "password" or "session_id" is missing. The exception is
     * printed and requestSession is not reached.
     */
    private void saveRegisteredUser(JSONObject result){
        ApplicationUtil.executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int uid = result.getInt("id");
                    String password = result.getString("password");
                    String sessionId = result.getString("session_id");
                    AppUser.getInstance().getUser().setId(uid);
                    AppUser.getInstance().getUser().setSessionId(sessionId);
                    AppUser.getInstance().getUser().setPassword(password);
                    AppUser.getInstance().getUser().setSex(gender);
                    AppUser.getInstance().saveUser();
                    // The session id is also handed to PayConfig.
                    PayConfig.setSESSION_ID(sessionId);
                    // The phone is stored under "login_phone" only when it is non-empty, so
                    // third-party sign-ups without a phone leave it untouched.
                    if (!TextUtils.isEmpty(phone)) {
                        saveLoginPhone(phone);
                    }
                    // Called after saveUser, so the session request runs with the stored id and
                    // session id already in place.
                    requestSession(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached either directly from the register button or after the third-party avatar upload,
     * which sets headImageUrl first, or after a third-party avatar download that got nothing.
     */
    private void continueAfterHeadUpload(){
        // Only gender 1 registers from this screen. Other genders skip the timestamp and register
        // calls and pass their data on to FemaleVerifyActivity.
        if (gender == 1){
            //获取时间戳（增加请求签名验证）
            AppAsyncHttpHelper.httpsGet("/app/user/timestamp.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

                @Override
                public void onHttpListener(boolean isSuc, JSONObject requestBack) {
                    if (!isSuc) {
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.network_err));
                        return;
                    }
                    if (requestBack.optInt("code") != 200) {
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(RegisterActivity.this, requestBack.optString("desc", RegisterActivity.this.getResources().getString(R.string.network_err)));
                        return;

                    }
                    // The server timestamp from "data" is what requestRegister signs with.
                    JSONObject data = requestBack.optJSONObject("data");
                    long timestamp = data.optLong("timestamp");
                    requestRegister(timestamp);
                }

            });
        }else {

            // Carries the avatar URL (uploaded, or null when no upload happened), the third-party
            // token under "weixin_id", the gender and the phone. The nickname is added only for
            // third-party sign-ups.
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("is_register", true);
            mBundle.putString("head_img", headImageUrl);
            mBundle.putString("weixin_id", token);
            mBundle.putInt("gender", gender);
            mBundle.putString("phone", phone);
            mBundle.putBoolean("isBack2Nav", true);
            if (isThirdPartLogin) {
                mBundle.putString("nickname", nickname);
            }
            ApplicationUtil.jumpToActivity(this, FemaleVerifyActivity.class, mBundle);
            LokApp.getInstance().removeActivity(this);
        }
    }

    /**
     * Called from the executor thread in saveRegisteredUser. It sends the uid and the network type
     * code, plus country under the same conditions as the register request.
     */
    private void requestSession(int uid){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", uid + "");
        params.put("network_state", AppUtil.getNetWorkType(this) + "");
        LocationInfo locationInfo = null;
        if (LokApp.getInstance().getUserConfigManager()  != null) {
            locationInfo = LokApp.getInstance().getUserConfigManager().getLocation();
        }
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode());
        }
        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {

            @Override
            public void onHttpListener(boolean isSuc, JSONObject requestBack) {
                AppLog.i("aaa","session.onHttpListener: "+requestBack);
                handleSessionResponse( isSuc,  requestBack);
            }
        });
    }

    private void saveLoginPhone(String phone) {
        SharedPrefencesUtils.putString("login_phone", phone);
    }

    /**
     * Back leads to NavActivity rather than the previous screen, and this activity is removed from
     * LokApp's list. The header back button routes here too.
     */
    @Override
    public void onBackPressed() {
        ApplicationUtil.jumpToActivity(this, NavActivity.class, null);
        LokApp.getInstance().removeActivity(this);
    }

    /**
     * Views come from three different R classes. All five clickable views share this activity as
     * their listener.
     */
    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        maleOption = (LinearLayout) findViewById(R.id.ll_register_male);
        femaleOption = (LinearLayout) findViewById(R.id.ll_register_female);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        registerButton = (TextView) findViewById(R.id.tv_register);
        protocolText = (TextView) findViewById(R.id.tv_register_protocol);
        girlLabel1 = (TextView) findViewById(R.id.tv_girl1);
        girlLabel2 = (TextView) findViewById(R.id.tv_girl2);
        boyLabel1 = (TextView) findViewById(R.id.tv_boy1);
        boyLabel2 = (TextView) findViewById(R.id.tv_boy2);
        girlHeadImage = (ImageView) findViewById(R.id.iv_head_girl);
        boyHeadImage = (ImageView) findViewById(R.id.iv_head_boy);
        maleOption.setOnClickListener(this);
        femaleOption.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // initStatusBarColor returns 0 here, so setCustomStatusBar runs unless a subclass returns
        // a colour.
        int color = initStatusBarColor();
        if(color != 0){
            StatusBarUtil.tintStatusBar(this, color);
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_register_male:
                // Besides storing gender 1, swaps backgrounds, head images and label colours so
                // that only the male option looks selected.
                gender = 1;
                maleOption.setBackgroundResource(R.drawable.bf_boy);
                femaleOption.setBackgroundResource(R.drawable.bg_register_normal);
                boyHeadImage.setImageResource(R.drawable.ic_register_male);
                girlHeadImage.setImageResource(R.drawable.ico_nv);
                girlLabel1.setTextColor(getResources().getColor(R.color.white));
                girlLabel2.setTextColor(getResources().getColor(R.color.white));
                boyLabel1.setTextColor(getResources().getColor(R.color.text_20));
                boyLabel2.setTextColor(getResources().getColor(R.color.text_20));
                break;
            case R.id.ll_register_female:
                // Mirror of the male case, with gender 2 and the female option highlighted.
                gender = 2;
                femaleOption.setBackgroundResource(R.drawable.bf_girl);
                maleOption.setBackgroundResource(R.drawable.bg_register_normal);
                boyHeadImage.setImageResource(R.drawable.ico_nan);
                girlHeadImage.setImageResource(R.drawable.ic_register_female);
                girlLabel1.setTextColor(getResources().getColor(R.color.text_20));
                girlLabel2.setTextColor(getResources().getColor(R.color.text_20));
                boyLabel1.setTextColor(getResources().getColor(R.color.white));
                boyLabel2.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_register:
                // The dialog shown here stays up across the whole chain. Each failure branch that
                // ends the flow dismisses it.
                ApplicationUtil.createLoadingDialog(this).show();
                if (isThirdPartLogin) {
                    // Third-party sign-ups download the remote avatar and re-upload it before
                    // continuing, or continue without it when none can be downloaded. Phone
                    // sign-ups continue with headImageUrl still null.
                    new ImageDownloadTask().execute(headImageUrl);
                } else {
                    continueAfterHeadUpload();
                }
                break;
            case com.weltatix.game.R.id.header_img_btn_back:
                onBackPressed();
                break;
            case R.id.tv_register_protocol:
                ApplicationUtil.jumpToActivity(this, ProtocolActivity.class, null);
                break;
        }
    }

    /**
     * Only above KitKat does this show the placeholder view, sized to the status bar height, and
     * make the bar immersive. The cast needs the view's parent to be a LinearLayout.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams statusBarLayoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            statusBarLayoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * initView must run before readIntentExtras only in the sense that clicks are wired first; the
     * extras are needed before the register button's chain reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        pageName = getString(R.string.register_page);
        initView();
        readIntentExtras();
    }

    /**
     * A failed upload is logged, the dialog is dismissed and the user is told. continueAfterHeadUpload
     * is not called, so registration stops there.
     */
    private void uploadHeadImage(final byte[] imageBytes) {
        // A storage token is fetched first, then the bytes are uploaded under "headImg". On
        // success the returned URL replaces headImageUrl before continueAfterHeadUpload runs.
        QiNiuManager.getInstance().token(RegisterActivity.this, new QiNiuManager.TokenCallBack() {
            @Override
            public void tokenSuccess(String token) {
                QiNiuManager.getInstance().uploadHead(token, "headImg", imageBytes, new QiNiuManager.UploadCallBack() {

                    @Override
                    public void uploadFail(int errorCode, String errorMessage) {
                        AppLog.i("aaa", "errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.network_err));
                    }

                    @Override
                    public void uploadSuccess(String imageUrl) {
                        headImageUrl = imageUrl;
                        continueAfterHeadUpload();
                    }
                });
            }
        });
    }


    public int initStatusBarColor() {
        return 0;
    }

    /**
     * Downloads the avatar bytes off the main thread. onPostExecute then hands the result back to
     * the activity on the main thread.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            URL url;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // A 4000 ms connect timeout is set.
                connection.setConnectTimeout(4000);

                inputStream = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Reads in 2048-byte chunks into an in-memory buffer until read returns -1, so the
                // whole image is held in memory.
                byte[] temp = new byte[2048];
                int len;
                while ((len = inputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, len);
                }
                inputStream.close();
                return outputStream.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and failure paths to release the stream and the
                // connection.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Any failure, including a missing or bad URL, yields null.
            return null;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            // No bytes (no URL given, or the download failed): sign-up goes on without a
            // re-uploaded avatar, as a phone sign-up does.
            if (bytes == null) {
                RegisterActivity.this.continueAfterHeadUpload();
                return;
            }
            // A non-null byte array, even an empty one, goes to the upload step.
            RegisterActivity.this.uploadHeadImage(bytes);
        }
    }

}

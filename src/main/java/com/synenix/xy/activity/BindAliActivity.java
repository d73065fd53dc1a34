/*
 * Binds an Alipay account, given as a phone number or email, to the logged-in user in two server
 * steps. First the user types the captcha shown in the image to request an SMS code for the stored
 * phone; on success, a two-minute countdown starts on the send button. After a confirmation
 * dialog, the code typed into the second field is sent together with the account. A successful
 * bind stores the account on the user and shows a dialog that closes the screen. Input values pass
 * from onClick to the request methods through the three string fields, and each request's loading
 * dialog is dismissed by its response handler.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.Constants;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.InputCheckUtil;
import com.synenix.xy.widget.ThemeDialog;
import com.synenix.xy.widget.TimerButton;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAliActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;
    private ImageView backButton;
    private TextView titleText;
    private TextView bindButton;
    private EditText accountInput;
    private EditText codeInput;
    private EditText codeGetInput;
    private ImageView captchaImage;
    private TimerButton sendCodeButton;
    private TextView phoneText;
    /**
     * These hold the inputs as read in onClick, and the request methods send these values rather
     * than rereading the fields; after a successful bind, alipayAccount is also saved to the user.
     */
    private String alipayAccount="";
    private String authCode = "";
    private String captchaCode = "";

    /**
     * Posts uid, session id, account and SMS code to bind_alipay.php behind a loading dialog, and
     * the listener hands the result to handleBindResponse.
     */
    private void bindAlipay(){
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("alipay_id", alipayAccount);
        params.put("auth_code", authCode);
        AppLog.i("bindAli", "request /app/paycall/bind_alipay.php");
        ApplicationUtil.createLoadingDialog(BindAliActivity.this).show();
        AppAsyncHttpHelper.httpsPost("/app/paycall/bind_alipay.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            public void onHttpListener(boolean success, JSONObject response) {
                AppLog.i("bindAli", response.toString());
                handleBindResponse(success, response);
            }
        });
    }

    /**
     * Builds the captcha image address from https, the server host, the path and a query string
     * holding uid and session id; only the address without the query is logged.
     */
    private String buildCaptchaUrl()
    {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        String str = "https://" + Constants.SERVER_URL + "/app/paycall/captch_code.php?" + AsyncHttpHelper.getParamFormatString(params);
        AppLog.e("BindAliActivityCaptchaCodeUrl------------->", "https://" + Constants.SERVER_URL + "/app/paycall/captch_code.php");

        return str;
    }

    private void handleBindResponse(boolean requestSuccess, JSONObject response){
        ApplicationUtil.dismissLoadingDialog();
        if (!requestSuccess)
        {
            ApplicationUtil.showToast(this, R.string.network_err, Toast.LENGTH_SHORT);
            return;
        }
        // The server's desc text feeds every toast and the success dialog; when it is empty, the
        // generic request error string is used instead.
        String tip = response.optString("desc");
        if (TextUtils.isEmpty(tip)) {
            tip = getString(R.string.requset_error);
        }

        // A missing code reads as 0 and is treated like any other non-200 code.
        int code = response.optInt("code");
        if(code != 200) {
            ApplicationUtil.showToast(this, tip, Toast.LENGTH_SHORT);
        } else {
            JSONObject dataJsonObject = response.optJSONObject("data");
            if (dataJsonObject == null) {
                ApplicationUtil.showToast(this, tip, Toast.LENGTH_SHORT);
            } else {
                // Result 1 records the account on the user and shows success, and result 2 opens
                // the app's account dialog. Any other result shows nothing beyond the loading
                // dialog that is already dismissed.
                int result = dataJsonObject.optInt("result");
                if(result == 1) {
                    AppUser.getInstance().getUser().setAlipay_id(alipayAccount);
                    showBindSuccess(tip);
                } else if(result == 2) {
                    LokApp.getInstance().showAccountDialog();
                }
            }
        }
    }

    private void handleSmsResponse(boolean requestSuccess, JSONObject response)
    {
        ApplicationUtil.dismissLoadingDialog();
        if (!requestSuccess)
        {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        // A missing code defaults to -1, so it fails this check; the toast shows the desc text, or
        // the network error string when desc is absent.
        if (response.optInt("code", -1) != 200)
        {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try
        {
            // Countdown starts only on result 1. A missing data or result field throws; the desc
            // message is then shown, and the loading dialog is already gone.
            if (response.getJSONObject("data").getInt("result") == 1)
            {
                ApplicationUtil.hideKeyboard(this, this.sendCodeButton.getWindowToken());
                this.sendCodeButton.startCountDown();
            }
            else
            {
                ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
        }
    }

    /**
     * Requests an SMS code for the user's stored phone by sending the app name, type "5" and the
     * typed captcha to send_sms.php; handleSmsResponse decides whether the countdown starts.
     */
    private void requestSmsCode()
    {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("app_name", LokApp.getInstance().getAppNameDesc());
        params.put("phone", AppUser.getInstance().getUser().getPhone());
        params.put("type", "5");
        params.put("captch_code", captchaCode);
        AppLog.i("c", params.toString());
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsPost("/app/user/send_sms.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>()
        {
            public void onHttpListener(boolean success, JSONObject response)
            {
                AppLog.i("requestVerifyCode", response.toString());
                BindAliActivity.this.handleSmsResponse(success, response);
            }
        });
    }

    /**
     * Puts the account after the HTML tip. Only the second button, index 1, starts the bind
     * request; index 0 or any other index does nothing.
     */
    private void confirmBind() {
        new ThemeDialog(this).setTitle(getString(R.string.warning_title))
                .setMessageTips(Html.fromHtml(getString(R.string.text_bind_ali_dialog_tips)+alipayAccount))
                .setItems(new String[]{
                        getString(R.string.back),
                        getString(R.string.confirm)
                }).setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
            @Override
            public void onActionClick(int index) {
                switch (index) {
                    case 1:
                        bindAlipay();
                        break;
                    case 0:
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Every button index closes the screen.
     */
    private void showBindSuccess(String desc) {
        new ThemeDialog(this).setMessageTips(desc)
                .setItems(new String[]{
                        getString(R.string.think_more),
                        getString(R.string.withdraw_noe)
                }).setOnActionClickListener(new ThemeDialog.OnActionClickListener() {
            @Override
            public void onActionClick(int index) {
                finish();
            }
        }).show();
    }



    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        accountInput   = (EditText) findViewById(R.id.et_bind_ali_account);
        bindButton	   = (TextView) findViewById(R.id.tv_bind_ali_bind);
        codeInput = (EditText) findViewById(R.id.et_bind_ali_code);
        codeGetInput  = (EditText) findViewById(R.id.et_bind_ali_code_get);
        captchaImage   = (ImageView) findViewById(R.id.imgv_bind_ali_code);
        sendCodeButton	 = (TimerButton) findViewById(R.id.btn_bind_ali_send);
        phoneText		 = (TextView) findViewById(R.id.tv_bind_ali_user_phone);

        titleText	= (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        titleText.setText(R.string.bind_alipay);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);

        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The countdown lasts 2 × 60 × 1000 = 120000 ms, which is two minutes.
        sendCodeButton.setDuration(2 * 60 * 1000);
        sendCodeButton.setTextAfter(getString(R.string.second));
        sendCodeButton.setTextBefore(getString(R.string.send_word));

        String phone = AppUser.getInstance().getUser().getPhone();
        if (TextUtils.isEmpty(phone)) {
            phoneText.setText(R.string.not_bind);
        } else {
            // Keeps the first three characters and everything from the eighth on, so 13800001111
            // becomes 138****1111; a phone shorter than seven characters makes substring throw.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            phoneText.setText(String.format(getString(R.string.has_send_code_hint), phone));
        }
        // The captcha loads as soon as the screen opens, and tapping the image reloads it through
        // the same URL builder.
        ImageHelper.loadCodeImage(buildCaptchaUrl(), captchaImage, 0);
        captchaImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_bind_ali_send:
                // The captcha must be non-empty before an SMS is requested.
                captchaCode = codeInput.getText().toString();
                if (TextUtils.isEmpty(captchaCode)) {
                    Toast.makeText(this, R.string.input_image_code, Toast.LENGTH_LONG).show();
                } else {
                    requestSmsCode();
                }
                break;
            case com.weltatix.game.R.id.header_img_btn_back:
                // Leaves through LokApp's activity removal rather than finish().
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.imgv_bind_ali_code:
                ImageHelper.loadCodeImage(buildCaptchaUrl(), captchaImage, 0);
                break;
            case R.id.tv_bind_ali_bind:
                alipayAccount = accountInput.getText().toString();
                authCode = codeGetInput.getText().toString();
                // The account must pass the mobile or email check and the SMS code must be
                // non-empty before the confirmation dialog opens; each failure shows its own
                // toast.
                if (InputCheckUtil.regexMobileNum(alipayAccount) || InputCheckUtil.regexEmail(alipayAccount)) {
                    if (TextUtils.isEmpty(authCode)) {
                        Toast.makeText(this, R.string.input_code, Toast.LENGTH_LONG).show();
                    } else {
                        confirmBind();
                    }
                } else {
                    Toast.makeText(this, R.string.wrong_account, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after setContentView and before the status bar setup, because
        // setCustomStatusBar needs statusBarView.
        setContentView(R.layout.activity_bind_ali);
        initView();
        // initStatusBarColor returns 0 in this class, so the custom status bar path is taken
        // unless a subclass returns a colour.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    /**
     * Above KitKat, shows the placeholder view at the measured status bar height and makes the
     * real status bar immersive with 0f; the cast requires the placeholder's parent to use
     * LinearLayout params.
     */
    public void setCustomStatusBar() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            //动态设置状态栏高度
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams)statusBarView.getLayoutParams();
            rl.height = statusBarHeight;
            statusBarView.requestLayout();
            //将状态栏透明化
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    public int initStatusBarColor() {
        return 0;
    }
}

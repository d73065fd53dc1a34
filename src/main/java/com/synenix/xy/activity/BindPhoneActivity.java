/*
 * Lets the signed-in user verify a phone number by SMS code and bind it to the account. A tap on
 * the send button checks the number's format and posts it, with the dialling prefix, to the SMS
 * endpoint; a good reply starts the TimerButton countdown. A tap on verify posts the number, the
 * code and the country abbreviation, and a good reply replaces and saves the stored user, then
 * either restarts at MainActivity or finishes, depending on the launch extras. The country fields
 * start from the stored user and are overwritten when a country is picked in
 * SelectCountryFragment. initView must run before initData, because initData writes into the views
 * it finds.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.bumptech.glide.Glide;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Country;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.TimerButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, SelectCountryFragment.OnCountryClickListener {
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    private View statusBarView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TimerButton sendCodeButton;
    private TextView verifyButton;
    private ImageView countryImage;
    private TextView countryCodeView;
    /**
     * Read from the "isBack2Nav" extra. It changes the title, the success path (close every
     * activity and open MainActivity) and the exit path (open NavActivity).
     */
    private boolean returnToNav;
    /**
     * Read from the "isBack" extra. It is only consulted after a successful bind when returnToNav
     * is false, and then the page finishes itself.
     */
    private boolean finishOnBind;
    /**
     * Dialling prefix without the "+", sent as "phone_country" with the SMS request.
     */
    private String phoneCountry;
    private SelectCountryFragment countryFragment;
    private String countryImageUrl;
    /**
     * Sent as "country" with the bind request. It always changes together with phoneCountry when a
     * country is picked.
     */
    private String countryAbbreviation;

    /**
     * Checks the verify reply in three layers: transport failure, then a top-level "code" other
     * than 200, then a data "result" other than 1. Each failure shows a toast and leaves the page
     * open, and only result 1 touches the stored user. A reply without a "data" object throws
     * JSONException, which is only printed, so the user sees no message.
     */
    private void onBindPhoneResult(boolean success, JSONObject response) {
        AppLog.i("aaa", "bindPhone:" + response);
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        // With the -1 default, a reply that has no "code" at all counts as an error.
        if (response.optInt("code", -1) != 200) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        try {
            JSONObject data = response.getJSONObject("data");
            if (data.optInt("result", -1) != 1) {
                // The wrong-code text is used only when the reply carries no "desc".
                ApplicationUtil.showToast(this, response.optString("desc", getString(R.string.wrong_code)));
            } else {
                // The user is parsed and then saved, so the new phone binding is kept in storage
                // as well as in memory.
                AppUser.getInstance().parseUser(data);
                AppUser.getInstance().saveUser();
                ApplicationUtil.showToast(this, R.string.bind_success);
                // With neither flag set, the page stays open after success, and leaving it goes
                // through exitPage.
                if (returnToNav) {
                    LokApp.getInstance().finishAllActivity();
                    ApplicationUtil.jumpToActivity(this, MainActivity.class, null);
                } else if (finishOnBind) {
                    finish();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same three checks as onBindPhoneResult, except that getInt throws when "result" is
     * missing; that exception is caught and printed. Only result 1 hides the keyboard and starts
     * the countdown, so after a failed send the button can be tapped again.
     */
    private void onSendSmsResult(boolean success, JSONObject response) {
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (response.optInt("code", -1) != 200) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        try {
            JSONObject data = response.getJSONObject("data");
            int result = data.getInt("result");
            if (result == 1) {
                ApplicationUtil.hideKeyboard(this, sendCodeButton.getWindowToken());
                sendCodeButton.startCountDown();
            } else {
                ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The number format is checked first, then a non-empty code. The loading dialog appears only
     * after both checks pass, so the early returns never leave a dialog open; onBindPhoneResult
     * dismisses it.
     */
    private void submitBindPhone() {
        if (isPhoneValid()) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ApplicationUtil.showToast(this, R.string.input_code);
                return;
            }
            ApplicationUtil.createLoadingDialog(this).show();
            AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
            params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
            params.put("phone", phoneEdit.getText().toString().trim());
            params.put("authcode", code);
            params.put("country", countryAbbreviation);
            AppAsyncHttpHelper.httpsPost("/app/user/phone_verify.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean success, JSONObject response) {
                    onBindPhoneResult(success, response);
                }
            });
        } else {
            ApplicationUtil.showToast(this, R.string.wrong_phone_number);
        }
    }

    /**
     * Accepts 4 to 16 digits after trimming. "13800138000" passes, "+86 138" fails because of the
     * plus sign and the space, and "123" fails for being too short.
     */
    private boolean isPhoneValid() {
        String phone = phoneEdit.getText().toString().trim();
        Pattern pattern = Pattern.compile("^\\d{4,16}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * The SMS request sends the numeric prefix phoneCountry, while the bind request sends
     * countryAbbreviation instead.
     */
    private void sendSmsCode() {
        if (isPhoneValid()) {
            AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
            params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
            params.put("phone", phoneEdit.getText().toString().trim());
            params.put("type", "1");
            params.put("phone_country", phoneCountry);
            ApplicationUtil.createLoadingDialog(this).show();
            AppAsyncHttpHelper.httpsPost("/app/user/send_sms.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean success, JSONObject response) {
                    onSendSmsResult(success, response);
                }
            });
        } else {
            ApplicationUtil.showToast(this, R.string.wrong_phone_number);
        }
    }

    /**
     * Both the header back arrow and the system back key lead here. Outside nav mode, the caller
     * receives RESULT_OK with mobile_verify=true whether or not a bind happened on this page. The
     * activity is then handed to LokApp.removeActivity rather than calling finish() directly.
     */
    private void exitPage() {
        if (returnToNav) {
            ApplicationUtil.jumpToActivity(this, NavActivity.class, null);
        } else {
            Intent intent = new Intent();
            intent.putExtra("mobile_verify", true);
            setResult(RESULT_OK, intent);
        }
        LokApp.getInstance().removeActivity(this);
    }

    private void initData() {
        returnToNav = getIntent().getBooleanExtra("isBack2Nav", false);
        finishOnBind = getIntent().getBooleanExtra("isBack", false);
        // Bind mode applies in nav mode or when the user's isBinding value is "0". Only then is
        // the verify button given the login text; otherwise it keeps the text from the layout.
        if (returnToNav || "0".equals(AppUser.getInstance().getUser().isBinding())) {
            titleView.setText(R.string.bind_phone);
            verifyButton.setText(R.string.login);
        } else {
            titleView.setText(R.string.change_phone);
        }
        // Pre-fills the number stored under "login_phone", or an empty field when nothing is
        // stored.
        String phone = SharedPrefencesUtils.getString("login_phone", "");
        phoneCountry = AppUser.getInstance().getUser().getNew_phone_country();
        countryImageUrl = AppUser.getInstance().getUser().getCountry_url();
        countryAbbreviation = AppUser.getInstance().getUser().getCountry_id();

        phoneEdit.setText(phone);
        // Places the cursor after the pre-filled number.
        phoneEdit.setSelection(phoneEdit.getText().length());
        // The prefix is shown with a leading "+", so a phoneCountry of "86" shows as "+86".
        countryCodeView.setText("+" + phoneCountry);
        Glide.with(this).asBitmap().load(countryImageUrl).into(countryImage);
    }

    private void initView() {
        headerLayout = findViewById(R.id.rl_header);
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(R.id.header_img_btn_back);
        titleView = findViewById(R.id.header_tv_title);
        phoneEdit = findViewById(R.id.edt_mobile_verify_num);
        codeEdit = findViewById(R.id.edt_mobile_verify_code);
        sendCodeButton = findViewById(R.id.btn_mobile_verify_begin);
        verifyButton = findViewById(R.id.tv_mobile_verify);
        countryImage = findViewById(R.id.iv_country_img);
        countryCodeView = findViewById(R.id.tv_country_code);

        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        findViewById(R.id.ll_change_country).setOnClickListener(this);
        // initStatusBarColor returns the transparent colour resource, so which branch runs depends
        // on whether that colour's int value is zero.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        // 20dp is the fallback when the system status_bar_height dimension cannot be found.
        int statusBarHeight = ApplicationUtil.dip2px(20);
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header grows by the status bar height and is padded by the same amount, so its
        // content keeps 46dp below the bar. For example, a 72px bar at density 3 gives 72 + 138 =
        // 210px.
        headerParams.height = statusBarHeight + ApplicationUtil.dip2px(46);
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(headerParams);
    }

    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_img_btn_back:
                exitPage();
                break;
            case R.id.tv_mobile_verify:
                submitBindPhone();
                break;
            case R.id.btn_mobile_verify_begin:
                sendSmsCode();
                break;
            case R.id.ll_change_country:
                // A new fragment is created on each tap. The listener is set before the fragment
                // is shown, so a pick reaches onCountryItemClick.
                countryFragment = SelectCountryFragment.newInstance(true);
                countryFragment.setOnCountryClickListener(this);
                DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), countryFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountryItemClick(Country country) {
        countryImageUrl = country.getPhoto_url();
        Glide.with(this).asBitmap().load(countryImageUrl).into(countryImage);
        countryCodeView.setText("+" + country.getNum());
        phoneCountry = country.getNum();
        countryAbbreviation = country.getAbbreviation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        pageName = getString(R.string.bind_phone);
        initView();
        initData();
    }

    /**
     * Runs only above KitKat: it shows the placeholder view at the status bar height and makes the
     * bar immersive. On older versions it does nothing.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHei = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHei;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }
}

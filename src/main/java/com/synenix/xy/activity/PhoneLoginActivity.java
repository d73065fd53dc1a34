/*
 * Logs a user in with a phone number and an SMS code, then routes to the main screen, a
 * verification screen or a profile completion screen depending on the server's result code.
 * onCreate ties a ViewModel LiveData to a LoadingDialog and binds the views. It then waits for the
 * country list from Cache before initData fills in the saved phone and country code. sendSmsCode
 * posts to send_sms and, on success, starts a two-minute countdown on the button; login posts to
 * login.php, and handleLoginResponse branches on data.result. countryCode and countryImgUrl are
 * shared by initData, the country picker callback, both requests and saveLoginInfo.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.bumptech.glide.Glide;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Country;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.Cache;
import com.synenix.xy.viewModel.PhoneLoginViewModel;
import com.synenix.xy.widget.LoadingDialog;
import com.synenix.xy.widget.TimerButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, SelectCountryFragment.OnCountryClickListener {
    /**
     * Holds the showLoading LiveData that onCreate observes to show or hide loadingDialog.
     */
    private PhoneLoginViewModel loginViewModel;
    /**
     * Driven only through the ViewModel; it is separate from the dialog shown by
     * ApplicationUtil.createLoadingDialog, so login shows both.
     */
    private LoadingDialog loadingDialog;
    private View statusBarView;
    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TimerButton sendCodeButton;
    private TextView verifyTextView;
    private ImageView countryFlagView;
    private TextView countryCodeView;

    private SelectCountryFragment countryFragment;
    private List<? extends Country> countries;
    /**
     * Dialing code without the "+", such as "966"; sent as phone_country with SMS requests and
     * saved on a successful login.
     */
    private String countryCode;
    /**
     * Flag image URL shown in countryFlagView and saved with the login.
     */
    private String countryImgUrl;

    private Handler handler = new Handler();

    /**
     * Handles the login.php reply: a transport failure or a code other than 200 shows a toast,
     * otherwise the branch is chosen by data.result.
     */
    private void handleLoginResponse(boolean isSuccess, JSONObject data) {
        AppLog.i("aaa", "PHONE_LOGIN:" + data);
        ApplicationUtil.dismissLoadingDialog();
        if (!isSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (data.optInt("code", -1) != 200) {
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack2Nav", true);
            JSONObject userData = data.getJSONObject("data");
            int result = userData.optInt("result");
            // Codes 1, 5, 7 and 8 all log in: 7 then opens FemaleVerifyActivity with isBack2Nav
            // set, and the others open MainActivity.
            if (result == 1 || result == 5 || result == 7 || result == 8) {
                //登录成功
                AppUser.getInstance().parseUser(userData);
                AppUser.getInstance().saveUser();
                AppUser.getInstance().setLogin(true);
                //保存登录手机号和国家
                saveLoginInfo();
                if (result == 7) {
                    jump(FemaleVerifyActivity.class, bundle);
                } else {
                    jump(MainActivity.class, null);
                }
            } else if (result == 6) {
                // Without a phone number there is nothing to pass on, so the reply is dropped with
                // no message.
                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    return;
                }
                bundle.putBoolean("isThirdPart", false);
                bundle.putString("phone", phoneEdit.getText().toString().trim());
                bundle.putString("countryCode", countryCode);
                // Passes the trimmed phone and the current countryCode, with isThirdPart false;
                // only this screen is then removed, not the whole stack.
                ApplicationUtil.jumpToActivity(PhoneLoginActivity.this, ImprovingDataActivity.class, bundle);
                LokApp.getInstance().removeActivity(PhoneLoginActivity.this);
            } else {
                AppLog.i("****", "handleRegisterResponse.result: " + result);
                ApplicationUtil.showToast(this, data.getString("desc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
        }
    }

    /**
     * On code 200 with data.result 1, hides the keyboard and starts the resend countdown; any
     * other result shows desc.
     */
    private void handleSendSmsResponse(boolean isSuccess, JSONObject result) {
        ApplicationUtil.dismissLoadingDialog();
        if (!isSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (result.optInt("code", -1) != 200) {
            ApplicationUtil.showToast(this, result.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            JSONObject data = result.getJSONObject("data");
            if (data.getInt("result") == 1) {
                ApplicationUtil.hideKeyboard(this, sendCodeButton.getWindowToken());
                // 120 * 1000 is 120000 ms, a two-minute countdown.
                sendCodeButton.setDuration(120 * 1000);
                sendCodeButton.startCountDown();
            } else {
                ApplicationUtil.showToast(this, result.optString("desc", getResources().getString(R.string.network_err)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks that both fields are non-empty after trimming, then posts to login.php with type "2";
     * the country is added only when the config manager and its location both exist.
     */
    private void login() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ApplicationUtil.showToast(this, R.string.wrong_phone_number);
            return;
        }

        String phoneCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            ApplicationUtil.showToast(this, R.string.input_code);
            return;
        }

        ApplicationUtil.createLoadingDialog(PhoneLoginActivity.this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // setValue runs here on the main thread from the click; the reply uses postValue, which
        // works whichever thread the callback runs on.
        loginViewModel.getShowLoading().setValue(true);
        params.put("version_code", AppUtil.getVersionCode(this) + "");
        params.put("type", "2");
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("phone", phoneNumber);
        params.put("phone_code", phoneCode);
        LocationInfo location = LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getLocation() : null;
        if (location != null) {
            params.put("country", location.getCountryCode());
        }
        AppAsyncHttpHelper.httpsPost("/app/user/login.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject data) {
                        loginViewModel.getShowLoading().postValue(false);
                        handleLoginResponse(isSuccess, data);
                    }
                });
    }

    /**
     * Needs a phone number, then asks send_sms for a code, sending the selected countryCode and
     * the app's package name.
     */
    private void sendSmsCode() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ApplicationUtil.showToast(PhoneLoginActivity.this, R.string.input_phone_num);
            return;
        }

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("phone", phoneNumber);
        params.put("type", "2");//发送短消息的类型
        params.put("package", getPackageName());//包名
        params.put("phone_country", countryCode);

        ApplicationUtil.createLoadingDialog(PhoneLoginActivity.this).show();
        AppAsyncHttpHelper.httpsPost("/app/user/send_sms.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject data) {
                        handleSendSmsResponse(isSuccess, data);
                    }
                });
    }

    /**
     * Saved with commit, a synchronous write; initData reads these keys back the next time this
     * screen opens.
     */
    private void saveLoginInfo() {
        SharedPreferences.Editor editor = SharedPrefencesUtils.getSharedPreferences().edit();
        editor.putString("login_phone", phoneEdit.getText().toString().trim());
        editor.putString("country_img", countryImgUrl);
        editor.putString("country_code", countryCode);
        AppLog.i("aaa", "countryImgUrl:" + countryImgUrl);
        AppLog.i("aaa", "countryCode:" + countryCode);
        editor.commit();
    }

    /**
     * Prefills from saved prefs. countryCode takes the saved value first, then the number of the
     * country matching the device ISO code, then "966".
     */
    private void initData() {
        String phoneNumber = SharedPrefencesUtils.getString("login_phone", "");
        String countryIsoCode = ApplicationUtil.getCountryIsoCode(this);
        Country cachedCountry = null;
        if (!TextUtils.isEmpty(countryIsoCode)) {
            cachedCountry = Cache.INSTANCE.getCountryByAbb(countryIsoCode);
        }
        countryCode = SharedPrefencesUtils.getString("country_code", cachedCountry != null ? cachedCountry.getNum() : "966");
        countryImgUrl = SharedPrefencesUtils.getString("country_img", "");
        phoneEdit.setText(phoneNumber);
        countryCodeView.setText("+" + countryCode);
        // "86" loads the bundled ic_china drawable; any other code looks up its flag URL in the
        // cached list and replaces the saved URL when a match is found.
        if ("86".equals(countryCode)) {
            Glide.with(PhoneLoginActivity.this).asBitmap().load(R.drawable.ic_china).into(countryFlagView);
        } else {
            Country country = Cache.INSTANCE.getCountryByNum(countryCode);
            if (country != null) {
                countryImgUrl = country.getPhoto_url();
            }
            // With no match, the saved URL from prefs is loaded.
            Glide.with(PhoneLoginActivity.this).asBitmap().load(countryImgUrl).into(countryFlagView);
        }
    }

    /**
     * Binds the views and sends the back, send-code, login and country clicks to onClick; must run
     * before initData, which writes into these views.
     */
    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = (ImageView) findViewById(R.id.header_img_btn_back);
        phoneEdit = (EditText) findViewById(R.id.edt_mobile_verify_num);
        codeEdit = (EditText) findViewById(R.id.edt_mobile_verify_code);
        sendCodeButton = (TimerButton) findViewById(R.id.btn_mobile_verify_begin);
        verifyTextView = (TextView) findViewById(R.id.tv_mobile_verify);
        countryFlagView = (ImageView) findViewById(R.id.iv_country_img);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);

        //设置监听器
        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        verifyTextView.setOnClickListener(this);
        findViewById(R.id.ll_change_country).setOnClickListener(this);

        // initStatusBarColor returns the transparent color resource; tintStatusBar runs when that
        // value is non-zero, otherwise setCustomStatusBar.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());  //状态栏
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }


    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    /**
     * Dismisses the loading dialog, then finishAllActivity clears the screens LokApp tracks before
     * the target starts.
     */
    public void jump(Class<? extends Activity> clazz, Bundle bundle) {
        ApplicationUtil.dismissLoadingDialog();
        LokApp.getInstance().finishAllActivity();
        ApplicationUtil.jumpToActivity(PhoneLoginActivity.this, clazz, bundle);
    }

    @Override
    public void onBackPressed() {
        // Opens NavActivity without finishing this screen, the same as the header back button.
        ApplicationUtil.jumpToActivity(PhoneLoginActivity.this, NavActivity.class, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_img_btn_back:
                ApplicationUtil.jumpToActivity(PhoneLoginActivity.this, NavActivity.class, null);
                break;
            case R.id.tv_mobile_verify:
                login();
                break;
            case R.id.btn_mobile_verify_begin:
                sendSmsCode();
                break;
            case R.id.ll_change_country:
                // A new picker is created on each tap; the chosen country arrives in
                // onCountryItemClick.
                countryFragment = SelectCountryFragment.newInstance(true);
                countryFragment.setOnCountryClickListener(this);
                DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), countryFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountryItemClick(Country selectedCountry) {
        // Updates the flag, the code label and countryCode; nothing is saved until a successful
        // login.
        countryImgUrl = selectedCountry.getPhoto_url();
        Glide.with(PhoneLoginActivity.this).asBitmap().load(countryImgUrl).into(countryFlagView);
        countryCodeView.setText("+" + selectedCountry.getNum());
        countryCode = selectedCountry.getNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);

        // Created before the observer below, which uses it.
        loadingDialog = new LoadingDialog(this);

        loginViewModel = new ViewModelProvider(this).get(PhoneLoginViewModel.class);
        loginViewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoading) {
                if (showLoading) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });

        pageName = getString(R.string.phone_login);
        initView();
        // initData waits for the country list so its lookups by ISO code and by number can find
        // cached entries; it runs whatever the success flag says.
        Cache.INSTANCE.getCountriesAsyn(new Function3<List<? extends Country>, Boolean, Integer, Unit>() {
            @Override
            public Unit invoke(List<? extends Country> countries, Boolean success, Integer code) {
                PhoneLoginActivity.this.countries = countries;
                initData();
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on handler when the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Above KITKAT, sizes the placeholder view to the status bar height and turns on an immersive
     * status bar; the cast needs a LinearLayout parent.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0.0f);
        }
    }

}

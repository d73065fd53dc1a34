/*
 * Signs a user in from an account id and password. The password can be filled in from the saved
 * user or from a popup list of earlier accounts. A login POST goes first, then a config GET, and
 * only then a jump to the next screen. The two requests chain through callbacks: doLogin hands the
 * login reply to handleLoginResponse, which calls saveUserAndFetchConfig, which hands the config
 * reply to handleConfigResponse. The passwordEdited flag is set in initView, in the password
 * watcher and in the bind-phone branch. It decides whether the typed password is written into the
 * user JSON before it is saved.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.AccountHistoryAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the saved user id in initView; a history popup pick also overwrites it with the
     * chosen uid.
     */
    private EditText accountInput;
    private EditText passwordInput;
    private TextView loginButton;
    private View historyButton;
    private PopupWindow historyPopup;
    private ImageView backButton;
    private TextView registerButton;
    private Handler handler = new Handler();
    /**
     * True when the password field holds something other than the prefilled saved password, so
     * that the typed text must go into the saved user record.
     */
    private boolean passwordEdited;
    /**
     * Placeholder view sized to the status bar height by setCustomStatusBar.
     */
    private View statusBarView;

    /**
     * Reads both fields, treating a null Editable as an empty string. It stops with a toast when
     * either field is empty, checking the account first, so an empty account and an empty password
     * show only the account message.
     */
    private void doLogin() {
        String account = "";
        Editable accountString = this.accountInput.getText();
        if (accountString != null) {
            account = accountString.toString();
        }

        String password = "";
        Editable passwordString = this.passwordInput.getText();
        if (passwordString != null) {
            password = passwordString.toString();
        }

        if (TextUtils.isEmpty(account)) {
            ApplicationUtil.showToast(this, R.string.empty_account);
        } else {
            if (TextUtils.isEmpty(password)) {
                ApplicationUtil.showToast(this, R.string.empty_psw);
            } else {
                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                params.put("uid", account);
                params.put("password", password);
                // Concatenating with "" turns the network type into text, since the params carry
                // strings here.
                params.put("network_state", AppUtil.getNetWorkType(this) + "");
                LocationInfo location = null;
                // The user config manager may not exist yet; country is then simply left out of
                // the request.
                if (LokApp.getInstance().getUserConfigManager() != null) {
                    location = LokApp.getInstance().getUserConfigManager().getLocation();
                }
                if (location != null) {
                    params.put("country", location.getCountryCode());
                }
                // The loading dialog opened here is dismissed by whichever later step ends the
                // flow: a failure branch here or in the config step, or the posted jump.
                ApplicationUtil.createLoadingDialog(LoginActivity.this).show();
                AppAsyncHttpHelper.httpsPost("/app/user/login.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                        AppLog.i("aaa", "doLogin.onHttpListener: " + jsonObject.toString());
                        handleLoginResponse(isSuccess, jsonObject);
                    }
                });
            }
        }
    }

    /**
     * A transport failure and a non-200 code both end the flow with a toast. With code 200,
     * data.result picks the next screen: 1 or 4 leads to MainActivity, 5 leads to
     * BindPhoneActivity, and any other value shows the server's desc text.
     */
    private void handleLoginResponse(boolean isSuccess, JSONObject jsonObject) {
        if (!isSuccess) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }
        int code = jsonObject.optInt("code");
        if (code != 200) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this,
                    jsonObject.optString("desc", this.getResources().getString(R.string.network_err)));
            return;
        }
        try {
            JSONObject msg = jsonObject.getJSONObject("data");
            int result = msg.optInt("result");
            if (result == 1 || result == 4) {
                saveUserAndFetchConfig(msg, MainActivity.class, null);
            } else if (result == 5) {
                // Forces the typed password into the saved record on the bind-phone path, whatever
                // the watcher decided.
                passwordEdited = true;
                Bundle extrasToBind = new Bundle();
                // Flag read by BindPhoneActivity from the extras passed through to the jump.
                extrasToBind.putBoolean("isBack2Nav", true);
                saveUserAndFetchConfig(msg, BindPhoneActivity.class, extrasToBind);
            } else {
                AppLog.i("****", "handleRegisterResponse.result: " + result);
                ApplicationUtil.dismissLoadingDialog();
                ApplicationUtil.showToast(this, jsonObject.getString("desc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only on a successful, code-200 reply is the data object handed to the config manager. After
     * that the loading dialog is closed, every open activity is finished and the target screen is
     * opened, with the original extras. If parsing throws, the dialog is closed and a network
     * error toast is shown instead.
     */
    private void handleConfigResponse(boolean isSuccess, JSONObject jsonObject,
            final Class<? extends Activity> targetActivity, final Bundle ext) {
        if (!isSuccess) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }
        int code = jsonObject.optInt("code");
        if (code != 200) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }
        try {
            JSONObject msg = jsonObject.getJSONObject("data");
            LokApp.getInstance().getUserConfigManager().parseConfig(msg);

            // The UI steps are posted to the main-thread handler so they run there whatever thread
            // delivered the callback.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ApplicationUtil.dismissLoadingDialog();
                    // Finishing all activities before the jump leaves the target as the only
                    // screen.
                    LokApp.getInstance().finishAllActivity();
                    ApplicationUtil.jumpToActivity(LoginActivity.this, targetActivity, ext);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
        }
    }

    /**
     * Builds the account picker once, from a JSON array kept under "account_history" in
     * preferences, where each entry holds a uid and a password. A bad entry stops parsing at that
     * point but keeps the entries read before it. LinkedHashMap keeps the stored order, and a
     * repeated uid keeps its first position but takes the last password.
     */
    private void initHistoryPopup() {
        // Load history account from local store
        final LinkedHashMap<Integer, String> accountMap = new LinkedHashMap<>();
        try {
            String historyAccountStr = SharedPrefencesUtils.getString("account_history", "[]");
            JSONArray array = new JSONArray(historyAccountStr);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                accountMap.put(object.getInt("uid"), object.getString("password"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View linearLayout = this.getLayoutInflater().inflate(R.layout.login_history_popwin, null, false);
        ListView listView = (ListView) linearLayout.findViewById(R.id.lv_login_history);
        AccountHistoryAdapter adapter = new AccountHistoryAdapter(accountMap.keySet());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click handler treats the row id as the uid key into accountMap. It fills
                // both fields and sets the shared user's password to the stored one.
                accountInput.setText(id + "");
                String history_password = accountMap.get((int)id);
                passwordInput.setText(history_password);
                AppUser.getInstance().getUser().setPassword(history_password);
                historyPopup.dismiss();
            }
        });
        historyPopup = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so that a tap
        // outside or the back key can close the popup.
        historyPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        historyPopup.setOutsideTouchable(true);
        historyPopup.setTouchable(true);
        historyPopup.setFocusable(true);

        historyPopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Parses the login data into the shared AppUser, saves it and marks it logged in, then
     * requests the app config. When passwordEdited is set, the typed password is first written
     * into data.msg.password so the saved user carries it. If msg is missing, the JSONException is
     * caught before the user is parsed, so neither the save nor the config request happens.
     */
    private void saveUserAndFetchConfig(JSONObject json, final Class<? extends Activity> targetActivity,
            final Bundle ext) {
        try {
            if (passwordEdited) {
                JSONObject msg = json.getJSONObject("msg");
                msg.put("password", passwordInput.getText().toString());
                json.put("msg", msg);
            }
            AppUser.getInstance().parseUser(json);
            AppUser.getInstance().saveUser();
            AppUser.getInstance().setLogin(true);

            AppAsyncHttpHelper.httpsGet("/app/misc/config.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                @Override
                public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                    handleConfigResponse(isSuccess, jsonObject, targetActivity, ext);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the popup lazily on first use, then alternates between showing and dismissing it.
     */
    private void toggleHistoryPopup() {
        if (historyPopup == null) {
            this.initHistoryPopup();
        }
        if (historyPopup.isShowing()) {
            historyPopup.dismiss();
        } else {
            View view = this.findViewById(R.id.ll_pop_win_anchor);
            // Arguments are x offset 0, a y offset of 20dp converted to pixels, and gravity 0.
            PopupWindowCompat.showAsDropDown(historyPopup, view, 0, ApplicationUtil.dip2px( 20.0f), 0);
        }
    }

    /**
     * Binds the views and click handlers and prefills the fields from the saved user; an id of 0
     * or less leaves the account field empty.
     */
    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);

        this.backButton = this.findViewById(com.weltatix.game.R.id.header_img_btn_back);
        this.accountInput = this.findViewById(R.id.et_login_account);
        this.passwordInput = this.findViewById(R.id.et_login_password);
        this.historyButton = this.findViewById(R.id.btn_recent_login_history);
        this.loginButton = this.findViewById(R.id.tv_login);
        this.registerButton = this.findViewById(R.id.tv_register);

        this.backButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.historyButton.setOnClickListener(this);

        // Starts true and is cleared only when a saved password is prefilled, so a fresh entry
        // with no saved password always counts as edited.
        this.passwordEdited = true;
        int id = AppUser.getInstance().getUser().getId();
        final String savedPassword = AppUser.getInstance().getUser().getPassword();
        if (id > 0) {
            accountInput.setText(id + "");
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
            this.passwordEdited = false;
        }
        this.passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text differing from the saved password, even briefly, sets the flag; typing
                // the same password back does not clear it.
                if (!savedPassword.equals(s.toString())) {
                    passwordEdited = true;
                }
            }
        });

        this.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });
    }

    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Back removes this screen through the app's activity tracking rather than calling finish
        // here.
        case com.weltatix.game.R.id.header_img_btn_back:
            LokApp.getInstance().removeActivity(this);
            break;
        case R.id.tv_login:
            this.doLogin();
            break;
        case R.id.tv_register:
            ApplicationUtil.jumpToActivity(this, ImprovingDataActivity.class, null);
            break;
        case R.id.btn_recent_login_history:
            this.toggleHistoryPopup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // pageName is a field inherited from BaseActivity.
        pageName = getString(R.string.login_page);
        this.initView();
        // A nonzero color tints the status bar; zero falls back to the placeholder-view layout.
        if(initStatusBarColor() != 0){
            StatusBarUtil.tintStatusBar(this,initStatusBarColor());
        }else{
            this.setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(this);
    }

    /**
     * On versions above KitKat, sizes the placeholder view to the real status bar height and makes
     * the bar transparent, so the content starts below it. The cast requires the placeholder's
     * parent to be a LinearLayout.
     */
    public void setCustomStatusBar() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(this);

            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusHeight;
            statusBarView.requestLayout();
            //透明状态栏
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }


    }
}

/*
 * Lets the user withdraw balance: it shows the current balance, converts the typed amount, posts a
 * withdrawal, and reloads the screen after success. checkGold fetches the user's info, stores the
 * gift count on the shared user and renders the balance. handleWithdrawResult updates the count
 * from the reply and triggers a reload through ReloadHandler, which calls initData again. The
 * loading dialog is driven only through the ViewModel's showLoading value; each request sets it to
 * true before sending and to false in its callback. The header's confirm button opens
 * WithdrawNotesActivity.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.viewModel.WithdrawViewModel;
import com.synenix.xy.widget.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;

    private View statusBarView;
    private ImageView backButton;
    private TextView titleView;
    private TextView confirmButton;

    private User user;
    private TextView balanceView;
    private EditText moneyInput;
    private TextView withdrawButton;
    private TextView taxView;
    private PullToRefreshListView listView;
    private List<String> list = new ArrayList<>();
    /**
     * Holds the showLoading LiveData whose observer, registered in onCreate, shows or dismisses
     * loadingDialog.
     */
    private WithdrawViewModel viewModel;
    private TextView accountView;

    /**
     * Scales the typed amount by the configured ratio before it is sent; with input "10" and a
     * ratio of 100 the result is "1000.0". An empty field sends "0".
     */
    private String getWithdrawAmount() {
        if (!TextUtils.isEmpty(moneyInput.getText().toString())) {
            float amount = Float.parseFloat(moneyInput.getText().toString());
            amount = amount * LokApp.getInstance().getUserConfigManager().getRatio();
            return String.valueOf(amount);
        }
        return "0";
    }

    /**
     * The checks run in order: transport failure, code other than 200, missing data, result other
     * than 1, then missing anchorInfo. Each one stops early, and only the last does so without a
     * toast.
     */
    private void handleWithdrawResult(boolean success, JSONObject resData) {
        viewModel.getShowLoading().setValue(false);
        if (!success) {
            ApplicationUtil.showToast(this, resData.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        if (resData.optInt("code") != 200) {
            ApplicationUtil.showToast(this, resData.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        JSONObject msgJson = resData.optJSONObject("data");

        if (msgJson == null) {
            ApplicationUtil.showToast(this, R.string.withdraw_fail);
            return;
        }

        if (msgJson.optInt("result") != 1) {
            ApplicationUtil.showToast(this, R.string.have_to_login);
            return;
        }

        JSONObject anchorInfoJson = msgJson.optJSONObject("anchorInfo");
        if (anchorInfoJson == null) {
            return;
        }

        // The reply's "account" value becomes the user's new gift count.
        int giftCount = anchorInfoJson.optInt("account");
        AppUser.getInstance().getUser().setGiftCount(giftCount);

        ApplicationUtil.showToast(this, R.string.withdraw_success);

        // The reload goes through the handler rather than calling initData directly, so it runs as
        // a separate message and is skipped if the screen is finishing by then.
        handler.sendEmptyMessage(UPDATE);
    }
    /**
     * Message code that ReloadHandler maps to a call of initData.
     */
    private static final int UPDATE = 0x10;
    /**
     * Holds the activity only weakly, so a pending message does not keep a closed screen in
     * memory; messages for a missing or finishing activity are dropped.
     */
    static class ReloadHandler extends Handler {
        WeakReference<WithdrawActivity> activityRef;
        ReloadHandler(WithdrawActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            WithdrawActivity activity = activityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    switch (msg.what) {
                        case UPDATE:
                            activity.initData();
                            break;
                    }
                }
            }
        }
    }
    private ReloadHandler handler = new ReloadHandler(this);


    /**
     * Shows the loading state and hides the keyboard before sending; the reply goes to
     * handleWithdrawResult.
     */
    private void submitWithdraw() {
        viewModel.getShowLoading().setValue(true);
        ApplicationUtil.hideKeyboard(this, withdrawButton.getWindowToken());

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("amount", getWithdrawAmount());
        AppAsyncHttpHelper.httpsPost("/app/paycall/cash_draw.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean bSuccess, JSONObject object) {
                handleWithdrawResult(bSuccess, object);
            }
        });
    }

    /**
     * Runs on create and after each successful withdrawal: it refreshes the balance, clears the
     * amount input and shows the withdrawal account.
     */
    private void initData() {
        // Assigned before checkGold because its callback reads this field to build the balance
        // text.
        user = AppUser.getInstance().getUser();
        checkGold();

        // The account text is the withdraw_zhifubao format string filled with the value of
        // getAlipay_id().
        String account = String.format(getString(R.string.withdraw_zhifubao), user.getAlipay_id());
        moneyInput.setText("");
        accountView.setText(account);
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        confirmButton = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_confirm);
        // The header's confirm button is reused as the link to the withdrawal record screen.
        confirmButton.setText(R.string.withdraw_record);
        confirmButton.setVisibility(View.VISIBLE);
        
        titleView.setText(R.string.withdraw);

        balanceView = (TextView) findViewById(R.id.tv_withdraw_balance);
        moneyInput = (EditText) findViewById(R.id.et_withdraw_money);
        withdrawButton = (TextView) findViewById(R.id.tv_withdraw_money);
        listView = (PullToRefreshListView) findViewById(R.id.lv_account_account);
        accountView = (TextView) findViewById(R.id.tv_withdraw_user_account);
        taxView = (TextView) findViewById(R.id.tv_deduct_taxes);

        LokApp.getInstance().getUserConfigManager().getTax();
        StringBuffer taxBuffer = new StringBuffer();
        taxView.setText(taxBuffer.toString());


        confirmButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // initStatusBarColor returns 0 in this class, so setCustomStatusBar is the branch taken
        // here.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    /**
     * 检查钻石
     */
    public void checkGold() {
        // A finishing screen skips the request, so no callback updates its views.
        if (isFinishing()) {
            AppLog.e("WithdrawActivity", "activity has ended");
            return;
        }
        viewModel.getShowLoading().setValue(true);
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean bSuccess, JSONObject object) {
                viewModel.getShowLoading().setValue(false);
                if (!bSuccess) {
                    ApplicationUtil.showToast(WithdrawActivity.this, object.optString("desc", getResources().getString(R.string.network_err)));
                    return;
                }

                if (object.optInt("code") != 200) {
                    ApplicationUtil.showToast(WithdrawActivity.this, object.optString("desc", getResources().getString(R.string.network_err)));
                    return;
                }

                JSONObject dataJson = object.optJSONObject("data");


                // A result of 2 opens the app's account dialog instead of showing a balance.
                if (dataJson.optInt("result") == 2) {
                    LokApp.getInstance().showAccountDialog();
                    return;
                }
                JSONObject msgJson = dataJson.optJSONObject("msg");
                // gift_count arrives as a string and is parsed to an int before it is stored on
                // the shared user.
                int giftCount = Integer.parseInt(msgJson.optString("gift_count"));
                AppUser.getInstance().getUser().setGiftCount(giftCount);
                // The displayed balance comes from user.getGiftShow(), followed by the yuan
                // string.
                double gift = user.getGiftShow();
                String unit = String.format(getString(R.string.yuan));
                balanceView.setText(gift + unit);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.weltatix.game.R.id.header_img_btn_back://返回
                finish();
                break;
            case com.zenvoza.meet.R.id.header_tv_confirm:
                ApplicationUtil.jumpToActivity(this, WithdrawNotesActivity.class, null);
                break;
            case R.id.tv_withdraw_money://提现
                submitWithdraw();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Created before the observer that shows and dismisses it.
        loadingDialog = new LoadingDialog(this);

        // The observer is registered before initView and initData because initData calls
        // checkGold, which sets showLoading right away.
        viewModel = new ViewModelProvider(this).get(WithdrawViewModel.class);
        viewModel.getShowLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    loadingDialog.show();
                } else {
                    loadingDialog.dismiss();
                }
            }
        });

        initView();
        initData();
    }


    public int initStatusBarColor() {
        return 0;
    }

    /**
     * On versions above KITKAT, sizes the placeholder view to the status bar height and makes the
     * bar immersive so that the content starts below it.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }
}

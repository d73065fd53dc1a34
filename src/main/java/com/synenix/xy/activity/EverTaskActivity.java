/*
 * Daily task screen with a sign-in entry and a lottery entry; each row is shown only when its
 * preference switch equals 1, and the divider only when both are shown. Every onResume fetches the
 * user's info and restyles the two buttons from its task block, so returning from LotteryActivity
 * shows the updated lottery count. Sign-in opens SignInFragment as a dialog, and lottery opens
 * LotteryActivity.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.SignInFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.zenvoza.meet.R;

import org.json.JSONObject;

public class EverTaskActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;
    private RelativeLayout signInLayout;
    private RelativeLayout lotteryLayout;
    private TextView signInText;
    private TextView lotteryText;
    private View lineView;

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        signInLayout = findViewById(com.synenix.xy.R.id.rl_sign_in);
        lotteryLayout = findViewById(com.synenix.xy.R.id.rl_chou_jiang);
        signInText = findViewById(com.synenix.xy.R.id.tv_sign_in);
        lotteryText = findViewById(com.synenix.xy.R.id.tv_chou_jiang);
        lineView = findViewById(com.synenix.xy.R.id.v_line);
        // Clicks are taken on the text buttons, not on the surrounding rows.
        signInText.setOnClickListener(this);
        lotteryText.setOnClickListener(this);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

        // 状态栏颜色配置
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
        // initStatusBarColor returns 0 here, so setCustomStatusBar is always the path taken above.
        StatusBarUtil.setStatusBarDarkMode(this);

        if (PreferenceHelper.getInstance().getUserSignSwitch() == 1)
            signInLayout.setVisibility(View.VISIBLE);
        else
            signInLayout.setVisibility(View.GONE);

        if (PreferenceHelper.getInstance().getUserLotterySwitch() == 1)
            lotteryLayout.setVisibility(View.VISIBLE);
        else
            lotteryLayout.setVisibility(View.GONE);

        // The divider between the rows is shown only when both rows are visible.
        if (PreferenceHelper.getInstance().getUserSignSwitch() == 1 && PreferenceHelper.getInstance().getUserLotterySwitch() == 1)
            lineView.setVisibility(View.VISIBLE);
        else
            lineView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_ever_task);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.synenix.xy.R.id.tv_sign_in) {
            DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), new SignInFragment());
        } else if (id == com.synenix.xy.R.id.tv_chou_jiang) {
            ApplicationUtil.jumpToActivity(this, LotteryActivity.class, null);
        } else if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one right after onCreate.
        freshStatus();
    }

    public void freshStatus() {
        // The loading dialog is dismissed as the first step of the callback, whether the request
        // succeeded or not.
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                AppLog.i("aaa", "MY_INFO:" + jsonObject);
                ApplicationUtil.dismissLoadingDialog();
                // Any failure or a code other than 200 leaves the buttons as they were.
                if (isSuccess && jsonObject.optInt("code") == 200) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    // Result 2 shows the account dialog instead and leaves the task buttons
                    // unchanged.
                    if (dataJson.optInt("result") == 2) {
                        LokApp.getInstance().showAccountDialog();
                    } else {
                        JSONObject taskJson = dataJson.optJSONObject("task");
                        // optInt gives 0 when a key is missing, which shows the not-signed and
                        // no-lottery-left states.
                        int count = taskJson.optInt("user_lottery_count");
                        int isSignToday = taskJson.optInt("is_sign_today");
                        if (isSignToday == 1) {
                            signInText.setText(com.synenix.xy.R.string.has_checkin_today);
                            signInText.setBackgroundResource(com.synenix.xy.R.drawable.shape_corner100_4d);
                        } else {
                            signInText.setText(com.synenix.xy.R.string.checkin_word);
                            signInText.setBackgroundResource(com.synenix.xy.R.drawable.shape_corner100_ff7d);
                        }

                        // A count of 3, for example, shows the lottery label on the highlighted
                        // background, while 0 shows the already-drawn label on the grey one.
                        if (count > 0) {
                            lotteryText.setText(com.synenix.xy.R.string.lottery);
                            lotteryText.setBackgroundResource(com.synenix.xy.R.drawable.shape_corner100_ff7d);
                        } else {
                            lotteryText.setText(com.synenix.xy.R.string.has_lottery);
                            lotteryText.setBackgroundResource(com.synenix.xy.R.drawable.shape_corner100_4d);
                        }
                    }
                }
            }
        });
    }

    public int initStatusBarColor() {
        return 0;
    }

    /**
     * Above KitKat, sets the spacer view's height to the status bar height and makes the bar
     * immersive. The spacer's parent must be a LinearLayout.
     */
    public void setCustomStatusBar() {
        int height;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = height;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }
}

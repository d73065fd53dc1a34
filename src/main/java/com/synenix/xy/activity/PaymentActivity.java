/*
 * Shows the summary screen after a call ends, then lets the user follow the other party and rate
 * the call with labels before leaving. onCreate inflates the layout and initView binds the views
 * and click handlers. initData then reads the call figures from the launching Intent, fills the
 * text views and, for users with sex code 1, builds the label grid. The follow and commit buttons
 * pass through onClick to followAnchor and submitEvaluate, whose HTTP callbacks go to
 * handleFollowResponse and handleEvaluateResponse. The screen closes only by removing itself
 * through LokApp, because back presses are swallowed.
 */
package com.synenix.xy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.LabelAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.fragment.BeComeNobleFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.NumberUtils;
import com.library.flowlayout.FlowLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 支付
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Placeholder view that setCustomStatusBar resizes to the height of the status bar.
     */
    private View statusBarView;
    private ImageView avatarView;
    private TextView nameView; //用户昵称
    private TextView payTimeView; //时长
    private TextView payMoneyView; // 花费
    private TextView presentView; // 用户收入
    private TextView balanceView; // 账户余额
    private TextView callIdView;
    /**
     * Label beside presentView; its text switches between gift income and gifts sent depending on
     * the user's sex code.
     */
    private TextView blankView; //替换文字
    /**
     * Container of the label grid: set to GONE for users without sex code 1, and to INVISIBLE when
     * no labels are available.
     */
    private LinearLayout impressLayout;
    private FlowLayout impressFlowLayout;
    private ImageView followButton; //是否关注

    /**
     * Id of the other party, read from the Intent; sent as user_id when following and as anchor_id
     * when evaluating.
     */
    private String anchorId;
    /**
     * Call id from the Intent, 0 when the extra is absent; shown on screen and sent with the
     * evaluation.
     */
    private int callId;
    /**
     * 0 means not followed and any other value means followed, as in updateFollowState; onClick
     * sends a follow request only while it is 0.
     */
    private int followStatus;
    private LabelAdapter labelAdapter; //评价数据
    /**
     * Assigned only in initImpressLabels, which runs only for sex code 1; submitEvaluate is
     * reached only for that same sex code, so the list is set whenever it is read there.
     */
    private List<ImpressLabel> impressLabels;

    /**
     * Sends a follow ("concern") request for anchorId on behalf of the current user, with a
     * loading dialog shown until the reply arrives.
     */
    private void followAnchor() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", AppUser.getInstance().getUser().getId() + "");
        params.put("user_id", anchorId);
        params.put("action", "concern");
        ApplicationUtil.createLoadingDialog(PaymentActivity.this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject data) {
                // Dismissed first, so the dialog goes away whatever the response handling does.
                ApplicationUtil.dismissLoadingDialog();
                handleFollowResponse(isSuccess, data);
            }
        });
    }

    /**
     * Formats seconds as zero-padded minutes and seconds with no hour field: 125 gives "02:05",
     * and 3725 gives "62:05".
     */
    private String formatDuration(int durationSec) {
        int min = durationSec / 60;
        int sec = durationSec % 60;
        String minText;
        String secText;
        if (min < 10) {
            minText = "0" + min;
        } else {
            minText = "" + min;
        }
        if (sec < 10) {
            secText = "0" + sec;
        } else {
            secText = "" + sec;
        }
        return minText + ":" + secText;
    }

    /**
     * Converts an int to a double at scale 2 with HALF_UP; an int has no fraction, so 150 comes
     * back as 150.0, which is then passed to NumberUtils.tryCutNumber.
     */
    private double roundToTwoDecimals(int num) {
        BigDecimal bigDecimal = new BigDecimal((double) num);
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Handles the call_evaluate reply. A transport failure or a code other than 200 shows a toast
     * and keeps the screen open; otherwise desc is shown, and the screen closes only when
     * data.result is 1.
     */
    private void handleEvaluateResponse(boolean isSuccess, JSONObject data) {
        // data can be null here when the request failed; the string concatenation then logs it as
        // "null".
        AppLog.i("aaa", "CALL_EVALUATE:" + data);
        ApplicationUtil.dismissLoadingDialog();
        if (!isSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        int code = data.optInt("code");
        if (code != 200) {
            // Falls back to the generic network error text when the reply carries no desc.
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            JSONObject dataObject = data.optJSONObject("data");
            if (dataObject != null) {
                ApplicationUtil.showToast(this, data.optString("desc"));
                if (dataObject.optInt("result") == 1) {
                    LokApp.getInstance().removeActivity(PaymentActivity.this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the follow reply. Unlike the evaluate handler it does not check the code field: it
     * shows desc first, then switches the button to followed only when data.result is 1.
     */
    private void handleFollowResponse(boolean isSuccess, JSONObject result) {
        if (!isSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }

        try {
            ApplicationUtil.showToast(this, result.optString("desc", getResources().getString(R.string.network_err)));
            // getJSONObject and getInt throw when a key is missing; the catch below swallows that
            // and leaves the follow state unchanged.
            JSONObject data = result.getJSONObject("data");
            if (data.getInt("result") == 1) {
                //关注成功
                updateFollowState(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the impression labels with up to two entries pre-checked and lets the user pick at most
     * three. If either list is empty, the block is made INVISIBLE, so it keeps its space in the
     * layout.
     */
    private void initImpressLabels() {
        // Collects all configured labels into a new list; the entries marked here with setCheck
        // are the ones submitEvaluate later sends.
        impressLabels = new ArrayList<>();
        impressLabels.addAll(LokApp.getInstance().getUserConfigManager().getAllLabelList());
        // The size of this good-label list bounds both random indices drawn below.
        List<ImpressLabel> goodLabels = LokApp.getInstance().getUserConfigManager().getGoodLabelList(0);

        int label1, label2;
        if (impressLabels.size() > 0 && goodLabels.size() > 0) {
            Random random = new Random();
            label1 = random.nextInt(goodLabels.size());
            // Draws the second index until it differs from the first, so two distinct labels start
            // out checked when there is more than one good label.
            for (; ; ) {
                label2 = random.nextInt(goodLabels.size());
                // With a single good label both draws are always 0, so this exit keeps the loop
                // from spinning forever; the same entry is then checked twice.
                if (label1 != label2 || goodLabels.size() == 1) {
                    break;
                }
            }
            ImpressLabel impressLabel1 = impressLabels.get(label1);
            impressLabel1.setCheck(true);
            ImpressLabel impressLabel2 = impressLabels.get(label2);
            impressLabel2.setCheck(true);
            labelAdapter = new LabelAdapter(this, impressLabels, 2, true);
            labelAdapter.setChoiceMax(3);
            impressFlowLayout.setAdapter(labelAdapter);
        } else {
            impressLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the call summary extras and fills the views; numeric extras default to 0 and string
     * extras to null when absent.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("nickName");
        anchorId = intent.getStringExtra("anchorId");
        callId = intent.getIntExtra("callId", 0);
        String imageUrl = intent.getStringExtra("avatar");
        int totalTime = intent.getIntExtra("totalTime", 0);
        int priceS = intent.getIntExtra("priceS", 0);
        int totalFee = intent.getIntExtra("amountS", 0);
        int balance = intent.getIntExtra("accountS", 0);
        int presentContent = intent.getIntExtra("presentS", 0);
        String content = intent.getStringExtra("desc");
        followStatus = intent.getIntExtra("isConcern", 0);
        AppLog.i("aaa", "amountS:" + totalFee);
        // Shows the desc extra from the end of the call, if any, as a dialog or a toast.
        showCallEndMessage(content);
        nameView.setText(name);
        callIdView.setText(String.format(getString(R.string.call_id), callId));
        // The duration comes from formatDuration: for example, totalTime 90 is shown as "01:30"
        // inside the call_duration string.
        payTimeView.setText(String.format(getString(R.string.call_duration), formatDuration(totalTime)));

        // Sex code 2 (marked 女) shows amounts as diamond-styled text built by ApplicationUtil;
        // every other code shows plain gold counts from string formats.
        if (AppUser.getInstance().getUser().getSex() == 2) { //女
            // The placeholder avatar is the male drawable here and the female drawable in the else
            // branch.
            ImageHelper.loadCircleImage(imageUrl, avatarView, R.drawable.ic_head_male);
            payMoneyView.setText(ApplicationUtil.getDiamondTip(getString(R.string.call_money), ContextCompat.getColor(this, R.color.text_20),
                    NumberUtils.tryCutNumber(roundToTwoDecimals(totalFee)), ContextCompat.getColor(this, R.color.text_20)));
            blankView.setText(getString(R.string.gift_income));
            presentView.setText(ApplicationUtil.getDiamond(NumberUtils.tryCutNumber(roundToTwoDecimals(presentContent)),
                    ContextCompat.getColor(this, R.color.text_20)));
            balanceView.setText(ApplicationUtil.getDiamond(NumberUtils.tryCutNumber(roundToTwoDecimals(balance)),
                    ContextCompat.getColor(this, R.color.text_20)));
        } else {
            ImageHelper.loadCircleImage(imageUrl, avatarView, R.drawable.ic_head_female);
            payMoneyView.setText(String.format(getString(R.string.spend_gold), totalFee + ""));
            blankView.setText(getString(R.string.gift_sended));
            presentView.setText(String.format(getString(R.string.gold_count), presentContent + ""));
            balanceView.setText(String.format(getString(R.string.gold_count), balance + ""));
        }
        // Sets the button image from the isConcern extra, which defaults to not followed.
        updateFollowState(followStatus);
        // The BeComeNobleFragment prompt appears only when the call was flagged is_free and the
        // user has sex code 1.
        if (intent.getBooleanExtra("is_free", false) && AppUser.getInstance().getUser().getSex() == 1) {
            DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), BeComeNobleFragment.newInstance(1));
        }
    }

    /**
     * Joins the ids of checked labels with commas and posts them with the call and anchor ids: ids
     * 3 and 7 build "3,7,", which becomes "3,7" once the trailing comma is cut.
     */
    private void submitEvaluate() {
        StringBuffer evaluateBuffer = new StringBuffer();
        for (ImpressLabel item : impressLabels) {
            if (item.isCheck()) {
                evaluateBuffer.append(item.getId() + ",");
            }
        }
        String appraise = evaluateBuffer.toString();
        // With no labels configured there is nothing to rate, so the screen just closes; with
        // labels but none checked, a toast asks the user to pick some.
        if (impressLabels.size() > 0) {
            if (!TextUtils.isEmpty(appraise)) {
                appraise = appraise.substring(0, appraise.length() - 1);
                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                params.put("call_id", callId + "");
                params.put("anchor_id", anchorId);
                params.put("eId", appraise);
                ApplicationUtil.createLoadingDialog(PaymentActivity.this).show();
                AppAsyncHttpHelper.httpsPost("/app/paycall/call_evaluate.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject data) {
                        handleEvaluateResponse(isSuccess, data);
                    }
                });
            } else {
                ApplicationUtil.showToast(PaymentActivity.this, getString(R.string.comment_tags));
            }
        } else {
            LokApp.getInstance().removeActivity(PaymentActivity.this);
        }
    }

    /**
     * Stores the status and swaps the button image: 0 shows the add-follow image, and any other
     * value shows the followed image.
     */
    private void updateFollowState(int status) {
        followStatus = status;
        if (status == 0) {
            followButton.setImageResource(R.drawable.btn_add_follow);
        } else {
            followButton.setImageResource(R.drawable.btn_followed);
        }
    }

    /**
     * Null or empty content shows nothing.
     */
    private void showCallEndMessage(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Only users with sex code 1 whose message contains the money_no_enough text get this
            // dialog; every other non-empty message becomes a toast.
            if (content.contains(getString(R.string.money_no_enough)) && AppUser.getInstance().getUser().getSex() == 1) {
                final Dialog dialog = new Dialog(PaymentActivity.this, R.style.DialogTheme);
                dialog.setContentView(R.layout.dialog_call_end_no_money);
                // Not cancelable, so back or an outside touch does not close it; only its two
                // buttons do.
                dialog.setCancelable(false);
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.findViewById(R.id.tv_charge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the membership screen opens, so the dialog is already
                        // closed behind it.
                        dialog.dismiss();
                        ApplicationUtil.goToMembershipActivity(PaymentActivity.this, 6, 0);
                    }
                });
                dialog.show();
            } else {
                ApplicationUtil.showToast(PaymentActivity.this, content);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run after initView, because readIntentData writes into the views bound there.
        readIntentData();
        if (AppUser.getInstance().getUser().getSex() == 1) {
            initImpressLabels();
        } else {
            // GONE, unlike the INVISIBLE in initImpressLabels, also removes the space of the label
            // block for these users.
            impressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and sends clicks to this activity's onClick; every view that initData writes
     * to is assigned here, so this runs first.
     */
    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        avatarView = (ImageView) findViewById(R.id.iv_small);
        nameView = (TextView) findViewById(R.id.tv_name);
        payTimeView = (TextView) findViewById(R.id.tv_pay_time);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        presentView = (TextView) findViewById(R.id.tv_pay_present);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        callIdView = (TextView) findViewById(R.id.tv_call_id);
        impressLayout = (LinearLayout) findViewById(R.id.ll_impress);
        impressFlowLayout = (FlowLayout) findViewById(R.id.flow_payment);
        followButton = (ImageView) findViewById(R.id.iv_follow);
        blankView = (TextView) findViewById(R.id.tv_blank);

        //设置监听器
        followButton.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        // initStatusBarColor returns 0 in this class, so setCustomStatusBar is used unless a
        // subclass overrides it.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());  //状态栏
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow:
                // When already followed, a tap does nothing; there is no unfollow path here.
                if (followStatus == 0) {
                    followAnchor();
                }
                break;
            case R.id.tv_commit:
                // Only users with sex code 1 rate the call; everyone else closes the screen
                // directly.
                if (AppUser.getInstance().getUser().getSex() == 1) {
                    submitEvaluate();
                } else {
                    LokApp.getInstance().removeActivity(PaymentActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_payment);
        initView();
        initData();
    }

    /**
     * On API levels above KITKAT, makes the placeholder view as tall as the status bar and turns
     * on an immersive status bar; the cast needs statusBarView's parent to be a LinearLayout.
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

    public int initStatusBarColor() {
        return 0;
    }

    /**
     * The empty override swallows the back key, so the screen closes only through the commit
     * button or a successful evaluation.
     */
    @Override
    public void onBackPressed() {
    }
}

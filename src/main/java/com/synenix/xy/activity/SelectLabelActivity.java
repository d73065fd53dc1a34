/*
 * Lets the user tick up to five impression labels and submits their ids, then moves on to
 * MainActivity. start() and onCreate both check that getGoodLabelList(0) is non-empty; when it is
 * empty they jump straight to MainActivity. The labels shown come from getGoodLabelList(2) through
 * LabelAdapter, and onLabelClick turns the confirm button on or off from the value the adapter
 * reports. Confirm joins the checked ids with commas and POSTs them. Only a 200 code with
 * data.result equal to 1 continues to MainActivity.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.LabelAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ImpressLabel;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.library.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectLabelActivity extends BaseActivity implements View.OnClickListener, LabelAdapter.OnLabelClickListener {

    /**
     * A copy of getGoodLabelList(2) handed to the adapter; submitEvaluate reads each item's
     * isCheck flag from it.
     */
    private List<ImpressLabel> labels;
    private LabelAdapter labelAdapter;
    private FlowLayout labelFlowLayout;
    private Button confirmButton;
    private View statusBarView;

    /**
     * 有标签时进入选择标签页面，否则直接跳转主界面
     */
    public static void start(Context context) {

        // When the list is non-empty, isBack2Nav is set so that a back press from the label screen
        // goes to NavActivity.
        boolean hasLabel = LokApp.getInstance().getUserConfigManager().getGoodLabelList(0).size() > 0;
        if (hasLabel) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("isBack2Nav", true);
            ApplicationUtil.jumpToActivity(context, SelectLabelActivity.class, bundle);
        } else {
            ApplicationUtil.jumpToActivity(context, MainActivity.class, null);
        }

    }

    /**
     * 评价人物
     */
    private void submitEvaluate() {

        // Example: checked ids 3 and 7 build "3,7,", and the trailing comma is cut to give "3,7".
        // With nothing checked it returns before showing the loading dialog or sending anything.
        StringBuffer sb = new StringBuffer();
        for (ImpressLabel label : labels) {
            if (label.isCheck()) {
                sb.append(label.getId() + ",");
            }
        }
        String labelIds = sb.toString();
        if (labelIds.length() == 0) {
            return;
        }
        labelIds = labelIds.substring(0, labelIds.length() - 1);
        AsyncHttpHelper.RequestParams ps = new AsyncHttpHelper.RequestParams();
        ps.put("eId", labelIds);
        ps.put("type", "1");
        // The dialog opened here is dismissed at the start of handleEvaluateResponse, whatever the
        // outcome.
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsPost("/app/paycall/call_evaluate.php", ps, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                handleEvaluateResponse(success, data);
            }
        });

    }

    /**
     * On transport failure it returns before reading data. The log line concatenates data before
     * the success check, so a null data only prints "null".
     */
    private void handleEvaluateResponse(boolean success, JSONObject data) {
        AppLog.i("aaa", "CALL_EVALUATE:" + data);
        ApplicationUtil.dismissLoadingDialog();
        if (!success) {
            ApplicationUtil.showToast(SelectLabelActivity.this, getResources().getString(R.string.network_err));
            return;
        }
        int resultCode = data.optInt("code");
        // desc is read before the code check; optString yields "" when it is absent, and that is
        // what a result other than 1 shows.
        String msg = data.optString("desc");
        if (resultCode != 200) {
            ApplicationUtil.showToast(SelectLabelActivity.this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }

        try {
            JSONObject object = data.optJSONObject("data");
            // A missing data object ends silently, leaving the user on this screen with the dialog
            // already closed.
            if (object != null) {
                int result = object.optInt("result");
                if (result == 1) {

                    ApplicationUtil.jumpToActivity(SelectLabelActivity.this, MainActivity.class, null);
                } else {
                    ApplicationUtil.showToast(SelectLabelActivity.this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initData() {
        //显示标签
        labels = new ArrayList<>();
        labels.addAll(LokApp.getInstance().getUserConfigManager().getGoodLabelList(2));
        labelAdapter = new LabelAdapter(this, labels, 2, true);
        // At most five labels can be checked at once.
        labelAdapter.setChoiceMax(5);
        labelFlowLayout.setAdapter(labelAdapter);
        labelAdapter.setOnLabelClickListener(this);
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        labelFlowLayout = (FlowLayout) findViewById(R.id.flow_user_register);
        confirmButton = (Button) findViewById(R.id.btn_label_confirm);
        confirmButton.setOnClickListener(this);

        //沉浸式状态栏
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(this);

    }

    @Override
    public void onBackPressed() {
        // Without the isBack2Nav flag the press is ignored, because super.onBackPressed() is never
        // called.
        boolean isBack = getIntent().getBooleanExtra("isBack2Nav", false);
        if (isBack) {
            ApplicationUtil.jumpToActivity(SelectLabelActivity.this, NavActivity.class, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_label_confirm:
                submitEvaluate();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_label);
        // Repeats start()'s check so that a direct launch without labels still goes to
        // MainActivity. The return skips view setup entirely.
        boolean hasLabel = LokApp.getInstance().getUserConfigManager().getGoodLabelList(0).size() > 0;
        if (!hasLabel) {
            ApplicationUtil.jumpToActivity(SelectLabelActivity.this, MainActivity.class, null);
            return;
        }
        initView();
        initData();
    }

    @Override
    public void onLabelClick(int index) {
        AppLog.i("aaa", "onLabelClick:" + index);
        // The button is enabled only when the reported value is 2 or more, so a value of 1 leaves
        // it disabled.
        if (index >= 2) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Returning 0 selects setCustomStatusBar in initView.
     */
    public int initStatusBarColor() {
        return 0;
    }

    /**
     * 自定义状态栏
     */
    public void setCustomStatusBar() {

        // Runs on API 20 and later; the spacer's parent must be a LinearLayout for the cast to
        // succeed.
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

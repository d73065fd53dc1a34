/*
 * Shows a user's impression labels as tags in a flow layout, taken from a JSON array passed in the
 * "evaluateArray" intent extra. onCreate inflates the layout, then initView binds the views and
 * sets up the status bar, then initData parses the JSON with Gson into ImpressLabel objects and
 * hands them to a UserDetailsLabelAdapter. initView must run before initData, because initData
 * writes into the flowLayout field that initView fills. The back button hands the activity to
 * LokApp.removeActivity.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.adatper.UserDetailsLabelAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ImpressLabel;
import com.library.flowlayout.FlowLayout;

import java.util.List;

public class UserImpressActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;
    private FlowLayout flowLayout;
    private List<ImpressLabel> impressLabels;
    private UserDetailsLabelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_impress);
        initView();
        // Runs after initView so that flowLayout is already bound when the adapter is attached.
        initData();
    }

    private void initData() {
        String evaluateJson = getIntent().getStringExtra("evaluateArray");
        // A missing or empty extra returns early, so no adapter is set and the flow layout stays
        // empty.
        if(TextUtils.isEmpty(evaluateJson)){
            return;
        }
        Gson gson = new Gson();
        impressLabels = gson.fromJson(evaluateJson, new TypeToken<List<ImpressLabel>>(){}.getType());
        adapter = new UserDetailsLabelAdapter(this, impressLabels, 0, false, true);
        flowLayout.setAdapter(adapter);
    }

    private void initView() {
        statusBarView = findViewById(R.id.v_status_bar);
        flowLayout = findViewById(R.id.flow_user_impress);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

        // initStatusBarColor returns 0 here, so the custom immersive branch is the one taken.
        if (initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            // Closing goes through LokApp.removeActivity rather than a direct finish() call.
            LokApp.getInstance().removeActivity(this);
        }
    }



    //返回0时使用自定义（沉浸式）状态栏
    public int initStatusBarColor() {
        return 0;
    }

    /**
     * 设置自定义状态栏（沉浸式状态栏）
     */
    public void setCustomStatusBar() {
        //设置浸入式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);

            statusBarView.setVisibility(View.VISIBLE);

            // The cast requires the status bar placeholder's parent in the layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();

            // The 0f argument is passed to StatusBarUtil.immersiveStatusBar; the placeholder sized
            // above then keeps content below the status bar.
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }
}

/*
 * Lists the gifts a user has received in a grid. onCreate runs initView, which binds views and
 * sets up the status bar. It then requests the list from /app/index/user_gift_list.php for the
 * "userId" extra while a loading dialog shows. The response callback handleGiftList closes the
 * dialog and, on success, builds a ReceivedGiftDetailAdapter over the returned array.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.ReceivedGiftDetailAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述:Gifts received by a user
 */
public class ReceivedGiftActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;
    private GridView giftGrid;
    private ReceivedGiftDetailAdapter giftAdapter;


    /**
     * Dismisses the loading dialog first so every outcome, including errors, closes it. A
     * transport failure shows network_err; a reply whose code is not 200 shows its desc, or
     * network_err when desc is missing.
     */
    private void handleGiftList(boolean status, JSONObject data) {
        AppLog.i("aaa", "USER_GIFT_LIST:" + data);
        ApplicationUtil.dismissLoadingDialog();
        if (!status) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (data.optInt("code") != 200) {
            ApplicationUtil.showToast(this, data.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        try {
            JSONObject jsonObject = data.optJSONObject("data");
            if (jsonObject != null) {
                // Only result 1 fills the grid, using the msg array; any other result, or a
                // missing data object, leaves the grid as it was and shows no message.
                int result = jsonObject.optInt("result");
                if (result == 1) {
                    JSONArray msg = jsonObject.optJSONArray("msg");
                    AppLog.i("aaa", "msg:" + msg);
                    // A fresh adapter is set on each successful response rather than an old one
                    // being updated.
                    giftAdapter = new ReceivedGiftDetailAdapter(this, msg);
                    giftGrid.setAdapter(giftAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestGiftList() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // A missing extra sends user_id "0".
        int userId = getIntent().getIntExtra("userId", 0);
        params.put("user_id", userId + "");
        // The dialog opened here is closed in handleGiftList.
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/index/user_gift_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean status, JSONObject data) {
                handleGiftList(status, data);
            }
        });

    }


    private void initData() {
        requestGiftList();
    }

    private void initView() {
        statusBarView=findViewById(com.zenvoza.meet.R.id.status_bar_view);
        giftGrid = findViewById(R.id.gv_gift);
        TextView textView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        textView.setText(R.string.receive_gift);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            // Back hands the activity to LokApp.removeActivity rather than calling finish
            // directly.
            LokApp.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_gift);
        initView();
        initData();

    }


    public void setCustomStatusBar() {
        // Above KitKat, sizes the placeholder to the status bar height; the cast assumes a
        // LinearLayout parent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * Constant 0 means initView always takes setCustomStatusBar unless a subclass overrides this.
     */
    public int initStatusBarColor() {
        return 0;
    }

}

/*
 * Shows the lottery page in a WebView, opened with the current user's id and session id. Because
 * initStatusBarColor returns 0, the status bar is always handled by the placeholder-view path. The
 * back button removes the screen through the app's activity tracking.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.zenvoza.meet.R;

public class LotteryActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private WebView webView;
    private View statusBarView;

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        webView = (WebView) this.findViewById(com.synenix.xy.R.id.wb_lottery_content);
        this.titleView = (TextView) this.findViewById(R.id.header_tv_title);
        this.titleView.setText(com.synenix.xy.R.string.lucky_game);
        this.findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);

        if(initStatusBarColor() != 0){
            StatusBarUtil.tintStatusBar(this,initStatusBarColor());
        }else{
            this.setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(this);

        // JavaScript, file access and geolocation are enabled; wide viewport with overview mode
        // scales the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The host comes from AsyncHttpHelper.mBaseUrl, with the uid and session id appended as
        // query parameters.
        String lotteryUrl = "https://" + AsyncHttpHelper.mBaseUrl + "/app/draw/index.php" + "?uid="
                + AppUser.getInstance().getUser().getId() + "&session_id="
                + AppUser.getInstance().getUser().getSessionId();
        // The session id is left out of the log
        AppLog.i("aaa", "lotteryUrl:" + lotteryUrl.substring(0, lotteryUrl.indexOf("&session_id=")));
        webView.loadUrl(lotteryUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case com.weltatix.game.R.id.header_img_btn_back:
            LokApp.getInstance().removeActivity(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_lottery);

        this.initView();
    }


    /**
     * Same placeholder sizing as the login screen: above KitKat the view takes the status bar
     * height, and its parent must be a LinearLayout for the cast.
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

    public int initStatusBarColor() {
        return 0;
    }
}

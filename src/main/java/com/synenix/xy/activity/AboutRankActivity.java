/*
 * Shows the level description page. It sets the header title, wires the back button to finish, and
 * loads a web page whose address comes from the user config manager, with the user's sex added as
 * a query parameter. Outside debug builds the window gets FLAG_SECURE, which blocks screenshots
 * and screen recording of it.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppConfig;

/**
 * 等级介绍界面
 */
public class AboutRankActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applySecureFlag();
        setContentView(R.layout.activity_about_rank);
        pageName = getString(R.string.levle_desc);
        TextView tvTitle = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        tvTitle.setText(pageName);

        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadRankPage();
    }

    private void applySecureFlag() {
        if (!AppConfig.isDebug()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadRankPage() {
        WebView webView = findViewById(R.id.wb_about_rank);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = LokApp.getInstance().getUserConfigManager().getRankUrl();
        // Nothing is loaded when the config has no rank URL. Otherwise, for a URL u and sex 2, the
        // WebView loads u + '?sex=2'.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url + "?sex=" + AppUser.getInstance().getUser().getSex());
        }
    }
}

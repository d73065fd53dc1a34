/*
 * Shows the online service page in a WebView and lets the user copy account and device details to
 * the clipboard. onCreate sets the layout, initView finds the header views and styles the status
 * bar, and initData sets the header texts and calls setupWebView. setupWebView configures the
 * WebView, keeps link navigation inside it and loads the configured service URL with common
 * request parameters appended. When the page asks for a file, the chrome client stores its
 * callback and starts a chooser with request code 1; onActivityResult sends the result to
 * handleFileChooseResult, which delivers the chosen URIs and clears the stored callback.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.User;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

/**
 * 在线客服
 */
public class ServiceWebActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Placeholder whose height is set to the status bar height in setCustomStatusBar.
     */
    private View statusBarView;// 状态栏占位

    private ImageView backButton;
    private TextView confirmView;
    private TextView titleView;
    private WebView webView;

    private ValueCallback<Uri> uploadMessage;
    /**
     * Set by onShowFileChooser and cleared after the result is delivered, so a non-null value
     * means a chooser is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * 复制信息
     */
    private void copyUserInfo(){
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, and in that case only the copy_fail toast is shown.
        if (clipboardManager != null){
            ClipData clipData = ClipData.newPlainText(null,buildUserInfo());
            clipboardManager.setPrimaryClip(clipData);

            ApplicationUtil.showToast(this,R.string.copy_success);
        } else {
            ApplicationUtil.showToast(this,R.string.copy_fail);
        }
    }

    /**
     * 构建用户相关信息
     */
    private String buildUserInfo(){
        // The user's getters are called directly, so a logged-in user must exist when the copy
        // button is pressed.
        User user = AppUser.getInstance().getUser();
        // Builds newline-separated "key:value" lines, starting with "id:<id>\n" and then
        // "nickname:<name>\n", followed by the device model, OS release, SDK level, app name,
        // version code, package name and network state.
        StringBuilder sb = new StringBuilder();
        sb.append("id:").append(user.getId()).append("\n");
        sb.append("nickname:").append(user.getNickName()).append("\n");
        sb.append("phone_brand:").append(android.os.Build.MODEL).append("\n");
        sb.append("android_os:").append(Build.VERSION.RELEASE).append("\n");
        sb.append("android_sdk:").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("app_name:").append(AppUtil.getAppName(this)).append("\n");
        sb.append("version_code:").append(AppUtil.getVersionCode(this)).append("\n");
        sb.append("package:").append(this.getPackageName()).append("\n");
        sb.append("so_dynamic_load:").append("0").append("\n");
        sb.append("network:").append(AppUtil.getNetWorkState(this)).append("\n");
        return sb.toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each link in the same WebView and returns true, so the system does not
                // hand the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("***","onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                // The page's callback is kept so that onActivityResult can answer it later;
                // request code 1 is the value that both result handlers check.
                ServiceWebActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                ServiceWebActivity.this.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        1);
                // Returning true tells the WebView the chooser has been handled, so the stored
                // callback must later receive a value.
                return true;
            }
        });


        String url = LokApp.getInstance().getUserConfigManager().getServiceUrl();
        // An empty or null URL skips loading, and the WebView stays blank.
        if (!TextUtils.isEmpty(url)){
            // Adds "?" only when the URL has none; for example, a URL ending in "/chat" becomes
            // "/chat?" followed by the formatted parameters.
            url += ( url.contains("?") ? "" : "?" ) + AsyncHttpHelper.getParamFormatString(AppAsyncHttpHelper.FormatRequestParams(null));
            AppLog.i("aaa","serviceUrl:" + url);
            webView.loadUrl(url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooseResult(int requestCode, int resultCode, Intent data){
        // Ignores other request codes and returns when no chooser is pending.
        if (requestCode != 1 || filePathCallback == null)
            return;
        // Stays null when the user cancels or no data comes back, and a null value passed to the
        // callback tells the WebView that no file was chosen.
        Uri[] results = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // Multiple selections arrive as ClipData, with one URI per item.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A single data string replaces any array built from the clip data, leaving one URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared so that a later result cannot reach a callback that has already been answered.
        filePathCallback = null;
    }

    private void initData(){
        // Sets the header texts; the confirm view becomes the "copy info" button.
        titleView.setText(R.string.online_service);
        confirmView.setText(R.string.copy_info);
        confirmView.setTextColor(ApplicationUtil.getColor(R.color.text_gold,this));
        confirmView.setVisibility(View.VISIBLE);

        setupWebView();
    }

    private void initView(){
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        confirmView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_confirm);
        titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        webView = (WebView) findViewById(R.id.wb_service_web_content);

        backButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // This class returns 0, so the placeholder path is taken unless a subclass supplies a tint
        // color.
        if(initStatusBarColor() != 0)
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        else
            setCustomStatusBar();
        StatusBarUtil.setStatusBarDarkMode(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (null == uploadMessage && null == filePathCallback)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // A pending file-chooser callback takes precedence, and handleFileChooseResult builds
            // its own URI array rather than using result.
            if (filePathCallback != null) {
                handleFileChooseResult(requestCode,resultCode,intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.weltatix.game.R.id.header_img_btn_back:
                finish();
                break;
            case com.zenvoza.meet.R.id.header_tv_confirm:
                copyUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);

        initView();
        initData();
    }

    public void setCustomStatusBar(){
        // Runs only above KitKat; the cast requires the placeholder's parent to be a LinearLayout.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            int height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = height;
            statusBarView.requestLayout();
            // Makes the status bar transparent, with the sized placeholder keeping the content
            // below it.
            StatusBarUtil.immersiveStatusBar(this,0f);
        }
    }

    /**
     * Returning 0 means no tint color; initView then falls back to setCustomStatusBar.
     */
    public int initStatusBarColor(){
        return 0;
    }

}

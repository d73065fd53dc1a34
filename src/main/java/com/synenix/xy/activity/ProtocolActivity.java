/*
 * Shows an agreement page in a WebView with a back header and blocks screenshots outside debug
 * builds. onCreate must run initView before initData, because initData sets the header title and
 * then calls loadProtocol, which uses the WebView and the title view. Callers either pass a URL,
 * title and type as extras or use start. start sets only the type, so the default page and default
 * title apply.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.qd.bright.utils.SPManager;

/**
 * @描述:用户协议
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
    public static final String PROTOCO_URL = "PROTOCO_URL";
    public static final String  PROTOCO_TITLE = "PROTOCO_TITLE";
    public static final String PROTOCO_TYPE = "PROTOCO_TYPE";
    private ImageView backButton;
    private  TextView titleView;
    private WebView webView;
    private View statusBarView;
    private String url;
    /**
     * Page variant sent to the server as the type query parameter; 1 when the intent gives none.
     */
    private int type=1;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadProtocol(){
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        if(TextUtils.isEmpty(url)){
            url="https://api.example/public/html/agreement/privacy_agreement.html";
        }
        // Appends the query, so with type 2 the request becomes url?type=2&local_code=<saved
        // language index>&packageName=<this app's package>.
        url=url+"?type="+type+"&local_code="+SPManager.getInstance().getLanguageIndex()+
                "&packageName="+getPackageName();
        AppLog.i("aaa","url:"+url);
        if(!TextUtils.isEmpty(url)){
            webView.loadUrl(url);
            // The header stays blank until the page finishes; the client then shows the document's
            // own title, replacing the one initData set. Installing a WebViewClient also keeps
            // link navigation inside this WebView.
            titleView.setText("");
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    titleView.setText(webView.getTitle());
                }
            });
        }
    }

    // 防止截屏攻击
    private void disableScreenshot() {
        // FLAG_SECURE blocks screenshots and screen recording of this window; debug builds skip
        // it.
        if (!AppConfig.isDebug()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);   //FLAG_SECURE   禁止截图
        }
    }

    private void initData(){
        Intent intent = getIntent();
        // Extras are read only when present; with none, url stays null, title falls back to the
        // user_statement string and type stays 1.
        if(intent!=null && intent.getExtras()!=null){
            url=getIntent().getStringExtra(PROTOCO_URL);
            title = getIntent().getStringExtra(PROTOCO_TITLE);
            type = getIntent().getIntExtra(PROTOCO_TYPE,1);
        }
        if(TextUtils.isEmpty(title)){
            title=getString(R.string.user_statement);
        }
        titleView.setText(title);
        loadProtocol();
    }

    private void initView(){
        statusBarView=findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton=findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView=findViewById(com.zenvoza.meet.R.id.header_tv_title);
        webView=findViewById(R.id.wb_protocol_content);
        backButton.setOnClickListener(this);
    }

    public static void start(Context context ,int type) {
        Intent starter = new Intent(context, ProtocolActivity.class);
        starter.putExtra(PROTOCO_TYPE,type);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initView();
        initData();
        disableScreenshot();
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }


    public void setCustomStatusBar() {
        // Above KitKat, sizes the status bar placeholder to the system status bar height; the cast
        // needs the view's parent to be a LinearLayout.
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
     * Returning 0 makes onCreate take setCustomStatusBar; a subclass returning a color gets a
     * tinted bar instead.
     */
    public int initStatusBarColor() {
        return 0;
    }


}

/*
 * Bottom dialog that hosts a rounded WebView and loads a URL passed in at creation. newInstance
 * stores the dialog type and URL in the arguments, and onViewCreated copies them into fields.
 * addView inflates the dino_dialog_rank_pk binding into the content LinearLayout and keeps its
 * WebView, close area and back button. initView uses those views and the stored URL, so it relies
 * on addView and onViewCreated having run first. dismiss also clears the WebView.
 */
package com.weltatix.libfunction.dialogs;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.base.CommonBottomFullDinoDialogFragment;
import com.weltatix.libfunction.databinding.DinoDialogRankPkBinding;
import com.weltatix.libfunction.views.CornerDinoWebViewV2;

/**
 * 带圆角的Webview弹框
 */
public class CornerWebViewDialogDinoFragment extends CommonBottomFullDinoDialogFragment {

    private CornerDinoWebViewV2 webView;
    // 点击关闭区域
    private RelativeLayout frameLayout;
    private ImageView helpBackButton;
    /**
     * 0 when absent from the arguments; only DINO_TYPE_POKER_HELP changes the layout.
     */
    private int dialogType;
    // 加载的url
    private String url;
    public static final int DINO_TYPE_POKER_HELP = 1; // maxpoker游戏内web帮助

    /**
     *
     * @param dialogType dialog类型, 控制界面
     * @param url url
     */
    public static CornerWebViewDialogDinoFragment newInstance(int dialogType, String url){
        Bundle args = new Bundle();
        final CornerWebViewDialogDinoFragment f = new CornerWebViewDialogDinoFragment();
        args.putInt("corner_webview_dialog_type", dialogType);
        args.putString("corner_webview_dialog_url", url);
        f.setArguments(args);
        return f;
    }


    @Override
    protected void addView(LinearLayout llContent) {
        super.addView(llContent);
        // Without a context nothing is inflated and the view fields stay null.
        if(getContext() == null) return;

        // 进行binding
        DinoDialogRankPkBinding webviewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dino_dialog_rank_pk, llContent, true);
        // The binding was inflated with attachToRoot true, so its views are already children of
        // llContent.
        this.webView = webviewBinding.wbDinoCorner;
        this.frameLayout = webviewBinding.rlDinoFrame;
        this.helpBackButton = webviewBinding.imgvPokerMaxHelpBack;
        // 点击关闭按钮关闭弹框
        this.helpBackButton.setOnClickListener(this);
    }
    @Override
    protected float getDimDinoAmount() {
        return 0;
    }


    /**
     * 销毁webview
     */
    public  void clear(){
        // The null check covers the case where addView returned before inflating.
        if(this.webView != null){
            this.webView.clear();
        }
    }

    @Override
    public void dismiss() {
        // The WebView is cleared after the base dismiss has run.
        super.dismiss();
        clear();
    }


    /**
     * Sets the outside-area close listener, then adjusts the layout, then loads the URL.
     */
    @Override
    public void initView(LinearLayout llContent) {
        // 可点击关闭区域
        this.frameLayout.setOnClickListener((v)->{dismiss();});
        // 调整WebDialog布局
        applyBottomLayout();
        // 加载网络地址
        loadWebView();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; this override only adds the back button's dismiss.
        super.onClick(v);
        if(v.getId() == R.id.imgv_poker_max_help_back){
            dismiss();
            return;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            // Read with default 0, and the URL with default null, when the keys are missing.
            this.dialogType = args.getInt("corner_webview_dialog_type");
            this.url = args.getString("corner_webview_dialog_url");
        }

    }

    /**
     * 改变控件布局类型, 底部经过处理,需要RelativeLayout处理
     */
    private void applyBottomLayout(){
        // Only the poker help type is repositioned; other types keep the inflated layout.
        if(this.webView != null && this.dialogType == DINO_TYPE_POKER_HELP){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            // Stops without changes if the WebView has no params yet or no activity is available.
            if(lp == null || getActivityExp() == null) return;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // getDimension returns pixels as a float, and the cast truncates any fraction.
            lp.height = (int)getActivityExp().getResources().getDimension(R.dimen.live_poker_game_height);
            this.webView.setPadding(0,0,0,0);
            // Only the top margin is zeroed; left, right and bottom margins are kept.
            lp.setMargins(lp.leftMargin, 0, lp.rightMargin, lp.bottomMargin);
            this.webView.setLayoutParams(lp);
        }

    }

    /**
     * 加载Webview的网址
     */
    private void loadWebView(){
        if(this.webView != null ){
            // 注册jsbridge
            this.webView.addJavascriptInterface(new JsBridge(),"android");
            if(this.webView.getWebView() != null) {
                // The custom client is installed only when the wrapper exposes an inner WebView.
                this.webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL here and returning true keeps link navigation inside
                        // this WebView instead of handing it to another app.
                        view.loadUrl(url);
                        return true;
                    }

                    // The request-based overload is called on API 21 and later; it does the same
                    // with the request's URL.
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    }
                });
            }
            // Loads even if no client was installed; url is null when the arguments lacked it.
            this.webView.loadUrl(url);
        }
    }


    class JsBridge {
        // js调用函数
        @JavascriptInterface
        public void jsCall(String data){

        }

    }


}

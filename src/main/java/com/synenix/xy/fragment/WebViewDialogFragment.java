/*
 * Shows a web page in a fixed-width dialog with a confirm button. newInstance stores the URL in
 * the arguments and the callback in a field. When the dialog view is built, initView reads the URL
 * and optional height, creates a WebView in code inside the flyt_webview container, configures it
 * and loads the URL. Confirm dismisses the dialog and then calls onSubmit, and onDestroyView
 * detaches and destroys the WebView.
 */
package com.synenix.xy.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;

/**
 * Dialog：webview dialog
 */
public class WebViewDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    protected FrameLayout flWebview;
    private WebView webView;
    protected TextView tvConfirm;

    protected String title;
    protected String url;
    protected OnCallBack mCallBack;
    /**
     * Stays 0 when no height argument was set, and then the container keeps the layout's own
     * height.
     */
    private int webViewHeight;

    public interface OnCallBack {
        void onSubmit();

        void onCancel();
    }

    private void addWebViewToLayout() {
        if (flWebview != null) {
            if (webViewHeight != 0) {
                // The cast requires the parent of flyt_webview to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flWebview.getLayoutParams();
                if (params != null) {
                    params.height = webViewHeight;
                    flWebview.setLayoutParams(params);
                }
            }
            // The WebView is built from the application context rather than the activity, and it
            // fills the container.
            webView = new WebView(getActivityExp().getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flWebview.addView(webView, layoutParams);
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.url = arguments.getString("webview_dialog_url");
            webViewHeight = arguments.getInt("webview_height");
        }
    }

    private void initViews() {
        flWebview = (FrameLayout) $(R.id.flyt_webview);
        tvConfirm = (TextView) $(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        addWebViewToLayout();
        // Order matters: the WebView must exist before its settings and clients are applied and
        // before loadUrl, and both calls do nothing when it is null.
        configWebSettings();
        loadUrl();
    }

    private void configWebSettings() {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // 设置编码
        webSettings.setDefaultTextEncodingName("UTF8");
        // 设置是否加载信息图片
        webSettings.setBlockNetworkImage(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);// 设置混合内容
        }
        webSettings.setDomStorageEnabled(true); // 把该应用程序的DOM Storage API功能打开
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);// 多窗口
        // 设置字体大小
        webSettings.setTextZoom(100); // 设置字体大小
        webSettings.setUseWideViewPort(true);
        //设置WebViewClient
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(mWebChromeClient);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default leaves link navigation to the WebView itself, so links open
            // inside the dialog.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
    };

    private void loadUrl() {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public static WebViewDialogFragment newInstance(String url) {
        return newInstance(url, null);
    }

    /**
     * mCallBack is kept only in the field, not in the arguments, so an instance the framework
     * recreates from its arguments has no callback.
     */
    public static WebViewDialogFragment newInstance(String url, OnCallBack callBack) {
        Bundle args = new Bundle();
        args.putString("webview_dialog_url", url);
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        fragment.mCallBack = callBack;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    protected boolean isCustomSize() {
        return true;
    }

    @Override
    protected int getWidth() {
        // The width is 300dp converted to pixels, and getHeight makes the height wrap the content.
        return ApplicationUtil.dip2px(300);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clears the window's decor padding so the content spans the full dialog width.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        readArguments();
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The dialog is dismissed before onSubmit runs; with no callback, the button only
            // closes it.
            dismiss();
            if (mCallBack != null) {
                mCallBack.onSubmit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its container before it is stopped and destroyed. The field
        // is then nulled, so later calls to loadUrl or configWebSettings do nothing.
        if (webView != null) {
            if (flWebview != null) {
                flWebview.removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    // 设置取消按钮的可见性
    public void setCancelVisibility(int cancelVisibility) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt("confirm_cancel_visibility", cancelVisibility);
        }
    }

    // 设置Webview的高度
    public void setWebViewHeight(int height) {
        // Writes into the arguments that readArguments reads in initView, so it only takes effect
        // when called before the dialog's view is built. The value is in pixels, since it is
        // assigned directly to params.height.
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt("webview_height", height);
        }
    }
}

/*
 * Builds the about page: it shows the app name and version, turns the underlined runs of an HTML
 * string into links to the service and privacy agreements, sizes the header for the status bar,
 * and opens the statement page from a text view. Pressing the logo starts a ten-second countdown
 * timer, and releasing or cancelling the touch stops it. Only a full hold lets the timer's finish
 * callback fill and show a hidden text view with the channel and a device id. Status bar handling
 * goes through initStatusBarColor, which returns 0 here, so setCustomStatusBar runs.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.utils.ChannelUtil;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView appNameText;
    private TextView versionText;
    private TextView protocolText;
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;// 标题
    private View statusBarView;
    private TextView channelText;

    /**
     * Created on the first touch of the logo and reused for every later press, so only one
     * countdown is live at a time.
     */
    private ChannelInfoTimer channelTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        pageName = getString(R.string.about_us);
        headerLayout = findViewById(com.weltatix.game.R.id.rl_header);
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        versionText = findViewById(R.id.txt_about_ver);
        appNameText = findViewById(R.id.textView1);
        protocolText = findViewById(R.id.tv_protocol);
        channelText = findViewById(R.id.txt_sys_config);

        // The link movement method is what dispatches taps to the ClickableSpans; without it the
        // links render but never fire.
        protocolText.setText(buildClickableText(getString(R.string.lele_about_us)));
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        appNameText.setText(LokApp.getInstance().getAppNameDesc());
        String version = "V" + 688 + "_" + "6.8.8";
        versionText.setText("6.8.8");
        titleView.setText(R.string.about_us);
        // Returns 0 in this class, so the else branch runs unless a subclass overrides it.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        // 头部高度加上状态栏高度
        int statusHeight = ApplicationUtil.dip2px(20.0F);
        // Keeps the 20dp fallback when the platform status_bar_height dimension is not found,
        // since getIdentifier then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // If dip2px(46) gives 138 and statusHeight is 72, the header becomes 210 tall with 72 of
        // top padding, so its bar keeps its 138 below the status bar.
        ll.height = ApplicationUtil.dip2px(46.0F) + statusHeight;
        headerLayout.setPadding(0, statusHeight, 0, 0);
        headerLayout.setLayoutParams(ll);

        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves the page through LokApp's removeActivity rather than by calling finish
                // directly.
                LokApp.getInstance().removeActivity(AboutUsActivity.this);
            }
        });
        setupLogoTouchListener();

        findViewById(R.id.tv_statement).setOnClickListener(this);
    }

    /**
     * Parses the HTML and lays a ClickableSpan over each underlined run with the same range and
     * flags; the underline spans stay, so the links still look underlined. Links are matched by
     * order: the first run opens the service agreement, the second the privacy agreement, and any
     * further run gets a span whose click does nothing.
     */
    private SpannableStringBuilder buildClickableText(String str) {
        Spanned fromHtml;
        // On API 24 and up, FROM_HTML_MODE_LEGACY gives the same parsing as the single-argument
        // call used below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            fromHtml = Html.fromHtml(str);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
        UnderlineSpan[] underlines = spannableStringBuilder.getSpans(0, fromHtml.length(), UnderlineSpan.class);

        int id = 0;
        for (UnderlineSpan oldSpan : underlines) {
            int start = spannableStringBuilder.getSpanStart(oldSpan);
            int end = spannableStringBuilder.getSpanEnd(oldSpan);
            int flags = spannableStringBuilder.getSpanFlags(oldSpan);
            // Takes a copy of the running counter because the anonymous span needs an effectively
            // final value.
            final int index = id;
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (index == 0) {
                        // Nothing opens when the stored URL is empty or null.
                        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getServiceAgreement())) {
                            BaseWebActivity.start(AboutUsActivity.this, PreferenceHelper.getInstance().getServiceAgreement(), null,
                                    0, 1);
                        }
                    } else if (index == 1) {
                        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getPrivacyAgreement())) {
                            BaseWebActivity.start(AboutUsActivity.this, PreferenceHelper.getInstance().getPrivacyAgreement(), null,
                                    0, 2);
                        }
                    }
                }
            };
            spannableStringBuilder.setSpan(clickSpan, start, end, flags);
            id++;
        }
        return spannableStringBuilder;
    }

    private void setupLogoTouchListener() {
        findViewById(R.id.img_logo).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each ACTION_DOWN restarts the countdown from ten seconds, so the hold has to be
                // continuous.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (channelTimer == null) {
                        channelTimer = new ChannelInfoTimer(10000, 1000);
                    }
                    channelTimer.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // channelTimer is set on ACTION_DOWN, which comes before up or cancel in a
                    // gesture.
                    channelTimer.cancel();
                }
                // Consuming every event keeps this view getting the rest of the gesture, including
                // the up or cancel that stops the timer.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_statement:
                Bundle bundle = new Bundle();
                bundle.putString("PROTOCO_TITLE", getString(R.string.statement));
                // ProtocolActivity receives the title and type under these keys.
                bundle.putInt("PROTOCO_TYPE", 6);
                ApplicationUtil.jumpToActivity(AboutUsActivity.this, ProtocolActivity.class, bundle);
                break;
            default:
                break;
        }


    }

    public void setCustomStatusBar() {
        // Applies only above KitKat. The placeholder view is shown at the status bar height and
        // the bar is made immersive; the cast requires the placeholder's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            // 自定义的状态栏高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0F);
        }
    }

    public int initStatusBarColor() {
        return 0;
    }

    /**
     * Its ticks do nothing; only finishing the full countdown reveals the channel and device id.
     */
    private class ChannelInfoTimer extends CountDownTimer {

        public ChannelInfoTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            channelText.setText("channel：" + ChannelUtil.getInstance().getChannel() + "\ndevice id:" + AppAsyncHttpHelper.generateDeviceId());
            channelText.setVisibility(View.VISIBLE);
        }
    }
}

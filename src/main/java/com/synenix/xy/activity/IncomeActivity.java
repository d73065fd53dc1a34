/*
 * Shows balance details as two swipeable IncomeFragment pages, one for all revenue (0) and one for
 * free calls (1), kept in step with a tab indicator. The header's confirm slot becomes a help icon
 * that opens a WebView dialog with a revenue description URL from preferences. A withdraw button
 * opens WithdrawActivity. onCreate must run initView before the status bar setup, because
 * setCustomStatusBar uses the statusBarView that initView looks up.
 */
package com.synenix.xy.activity;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.IncomeFragment;
import com.synenix.xy.fragment.WebViewDialogFragment;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.IndicatorUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.zenvoza.meet.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class IncomeActivity extends BaseActivity implements View.OnClickListener {
    private View statusBarView;
    private ImageView backButton;
    private TextView titleText;
    private TextView confirmText;
    private MagicIndicator indicator;
    private List<String> tabTitles;
    private ViewPager incomePager;
    private RevenuePagerAdapter pagerAdapter;

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        indicator = findViewById(com.synenix.xy.R.id.indicator);
        titleText = findViewById(R.id.header_tv_title);
        titleText.setText(com.synenix.xy.R.string.balance_details);
        confirmText = findViewById(R.id.header_tv_confirm);

        backButton.setOnClickListener(this);
        findViewById(com.synenix.xy.R.id.tv_withdraw).setOnClickListener(this);
        incomePager = findViewById(com.synenix.xy.R.id.vp_income);
        incomePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The page count of 2 must match the two tab titles added below, or the indicator and the
        // pager disagree.
        int pageCount = 2;
        // The adapter is only created once and then reused if initView runs again.
        if(pagerAdapter == null)
        {
            pagerAdapter = new RevenuePagerAdapter(getSupportFragmentManager(), pageCount);
        }
        incomePager.setAdapter(pagerAdapter);
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(com.synenix.xy.R.string.balance_all_revenue));
        tabTitles.add(getString(com.synenix.xy.R.string.balance_free_call));
        IndicatorUtils.initMagicIndicator(this, indicator, incomePager, tabTitles);

        Drawable drawable = getResources().getDrawable(com.synenix.xy.R.drawable.ico_guard_help);
        // Scales the icon to two thirds of its minimum size using integer division first. For
        // example, 50 px gives 50 / 3 = 16 and then 16 * 2 = 32 px.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() / 3 * 2, drawable.getMinimumHeight() / 3 * 2);
        confirmText.setCompoundDrawables(drawable, null, null, null);
        // The text is cleared so the confirm slot shows only the help icon, centered.
        confirmText.setText("");
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        } else if (id == R.id.header_tv_confirm) {
            // Opens the revenue description page with its cancel control hidden.
            WebViewDialogFragment fragment = WebViewDialogFragment.newInstance(PreferenceHelper.getInstance().getHostRevenueDescUrl());
            fragment.setCancelVisibility(View.GONE);
            DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), fragment);
        } else if (id == com.synenix.xy.R.id.tv_withdraw) {
            ApplicationUtil.jumpToActivity(this, WithdrawActivity.class, null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_income);
        initView();
        // initStatusBarColor returns 0 here, so the custom status bar branch is taken.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    public void setCustomStatusBar(){
        // Only above KITKAT: resizes the placeholder to the status bar's height; the cast requires
        // a LinearLayout parent and throws ClassCastException otherwise.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = statusBarHeight;
            statusBarView.requestLayout();

            StatusBarUtil.immersiveStatusBar(this, 0.0f);
        }
    }

    public int initStatusBarColor(){
        return 0;
    }

    /**
     * Builds a page for each position. Position 1 gets IncomeFragment with 1, and any other
     * position gets 0.
     */
    private class RevenuePagerAdapter extends FragmentPagerAdapter {
        int pageCount;
        public RevenuePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            pageCount = count;
        }
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 1) {
                return IncomeFragment.newInstance(1);
            }
            else {
                return IncomeFragment.newInstance(0);
            }
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept and never destroyed
        }
    }

}

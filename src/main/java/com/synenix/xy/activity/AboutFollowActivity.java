/*
 * Shows a two-page screen with a FollowLeftFragment and a FollowRightFragment, switched by swiping
 * a ViewPager or tapping a tab title in a MagicIndicator strip. onCreate builds the two tab titles
 * from string resources, initView looks up the views, and initFragments attaches the adapter and
 * calls initNavigator. The navigator reads titleList, so the titles must exist before
 * initFragments runs. Pages and tabs match by index: page 0 gets title 0. The status bar is tinted
 * or made immersive depending on initStatusBarColor, and the back button hands the activity to
 * LokApp.removeActivity.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltatix.game.R;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.adatper.HomeFragmentAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.FollowLeftFragment;
import com.synenix.xy.fragment.FollowRightFragment;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Followme和mefollow页面
 */
public class AboutFollowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns 0, so onCreate takes the setCustomStatusBar path; a non-zero colour would instead be
     * passed to StatusBarUtil.tintStatusBar.
     */
    public int initStatusBarColor() {
        return 0;
    }

    private RelativeLayout header;
    private View statusBarView;
    private ImageView backButton;
    private MagicIndicator magicIndicator;//标题

    private ViewPager viewPager;//两个view

    private FollowLeftFragment leftFragment;
    private FollowRightFragment rightFragment;
    /**
     * The order of this list fixes the page index: the left fragment is page 0 and the right
     * fragment is page 1, matching the title order in titleList.
     */
    private List<Fragment> fragments;//两个fragment
    private HomeFragmentAdapter pagerAdapter;

    private String[] titles;
    /**
     * A fixed-size list view over titles; its size sets the navigator's tab count, and entry i
     * labels page i.
     */
    private List<String> titleList;

    private void initFragments() {
        leftFragment = new FollowLeftFragment();
        rightFragment = new FollowRightFragment();
        fragments = new ArrayList<>();
        fragments.add(leftFragment);
        fragments.add(rightFragment);
        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The navigator is built after the adapter is set, so ViewPagerHelper.bind links the
        // indicator to a pager that already holds both pages.
        initNavigator();
        viewPager.setCurrentItem(0);
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when titleList is null, so the navigator draws no tabs instead of
                // failing.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#CD60E5"));
                // MODE_EXACTLY draws the underline at the fixed 20dp width set below, not at the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(ApplicationUtil.dip2px(4));
                indicator.setLineWidth(ApplicationUtil.dip2px(20));
                indicator.setRoundRadius(ApplicationUtil.dip2px(1.5f));
                indicator.setLineHeight(ApplicationUtil.dip2px(3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(titleList.get(index));
                colorFlipPagerTitleView.setPadding(ApplicationUtil.dip2px(12), 0, ApplicationUtil.dip2px(12), ApplicationUtil.dip2px(5));
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#B3BCBCBC"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#232323"));
                colorFlipPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                colorFlipPagerTitleView.setTextSize(18f);
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the underline and
        // title colours track swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initView() {
        header = findViewById(R.id.rl_header);
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = findViewById(R.id.header_img_btn_back);
        magicIndicator = findViewById(com.zenvoza.meet.R.id.magic_indicator_partial_common_header);
        viewPager = findViewById(com.synenix.xy.R.id.follow_viewPager);
        // Made visible explicitly because this screen uses the header's indicator strip as its tab
        // bar.
        magicIndicator.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.header_img_btn_back) {
            // Closes by passing this activity to LokApp.removeActivity instead of calling finish
            // directly.
            LokApp.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_about_follow);
        pageName = getString(com.synenix.xy.R.string.guanzhu);
        // Title order must match fragment order in initFragments: follow_me labels the left page
        // and my_follow the right.
        titles = new String[]{getString(com.synenix.xy.R.string.follow_me), getString(com.synenix.xy.R.string.my_follow)};
        titleList = Arrays.asList(titles);
        // initView must run before initFragments, because initFragments uses viewPager and,
        // through initNavigator, magicIndicator.
        initView();
        initFragments();
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(AboutFollowActivity.this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(AboutFollowActivity.this);
    }

    public void setCustomStatusBar() {
        // Only above KitKat: the spacer view is resized to the real status-bar height, so the
        // content starts below the status bar once it is made immersive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(AboutFollowActivity.this);
            statusBarView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = statusHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(AboutFollowActivity.this, 0.0f);
        }
    }

}

/*
 * Hosts a two-page ranking screen: a pager with one MainRankSubFragment per ranking kind, a
 * MagicIndicator tab strip above it, and a help icon that opens a web dialog. onCreateView
 * inflates the layout, then initViews binds the views, builds the pages and sets up the status
 * bar. Only after that does initIndicator link the tab strip to the pager, because it needs both
 * views already found. The tab titles and the page list are built separately and matched by index,
 * so their order must agree.
 */
package com.synenix.xy.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.RankPagerAdapter;
import com.synenix.xy.bean.IndicatorInfo;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.IndicatorUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 排行榜
 */
public class MainRankFragment extends BaseFragment implements View.OnClickListener{
    private MagicIndicator indicator;
    private ImageView helpImage = null;
    private View statusBarView;

    private MyViewPager viewPager;
    private RankPagerAdapter adapter;
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * 初始化指示器
     */
    private void initIndicator(){
        // The height is forced to 35dp in code, overriding the layout; the cast requires the
        // indicator's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.height = ApplicationUtil.dip2px(35.0F);
        indicator.setLayoutParams(params);

        // Titles are matched to pages by index: index 0 names the first page added in initViews
        // (charm) and index 1 the second (wealth).
        titles = new ArrayList<>();
        titles.add(AppUtil.getString(R.string.star_rank));
        titles.add(AppUtil.getString(R.string.fortune_rank));
        IndicatorInfo indicatorInfo=IndicatorInfo.builder()
                .adjustMode(false)
                .indicatorMode(2)
                .titleNormalColor(ContextCompat.getColor(getActivityExp(), R.color.c4cffffff))
                .titleSelectColor(ContextCompat.getColor(getActivityExp(), R.color.common_white))
                .indicatorColor(ContextCompat.getColor(getActivityExp(), R.color.ccd60e5))
                .titleTextSize(18)
                .titlePaddingLeft(AppUtil.dip2px(8.0F))
                .titlePaddingRight(AppUtil.dip2px(8.0F))
                .build();
        // Hands the titles and style to IndicatorUtils together with the pager, which is why
        // viewPager must already be found and given its adapter before this runs.
        IndicatorUtils.initViewPagerIndicator(getContext(),indicator,viewPager,titles,indicatorInfo);
    }

    /**
     * Used when initStatusBarColor gives zero. On API levels above KITKAT it makes the placeholder
     * view visible and as tall as the system status bar, then switches the activity to an
     * immersive status bar. On KITKAT and below nothing is changed.
     */
    public void setCustomStatusBar(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivityExp());
            statusBarView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            // The height was changed on the existing params object, so requestLayout is needed for
            // it to take effect.
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(getActivityExp(), 0f);
        }
    }

    /**
     * 初始化View
     * @param root  根布局
     */
    private void initViews(View root){
        indicator = root.findViewById(R.id.mi_rank);
        statusBarView = root.findViewById(R.id.v_common_status_bar);
        viewPager = root.findViewById(R.id.vp_rank_list);
        helpImage = root.findViewById(R.id.imgv_help);
        helpImage.setOnClickListener(this);
        fragments = new ArrayList<>();
        // Each page is a MainRankSubFragment told by its sub type which ranking to load; the order
        // here must match the title order in initIndicator.
        fragments.add(MainRankSubFragment.newInstance(MainRankSubFragment.SUB_TYPE_CHARM));
        fragments.add(MainRankSubFragment.newInstance(MainRankSubFragment.SUB_TYPE_WEALTH));
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        adapter = new RankPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the page count (2), so swiping never tears down the other page's view,
        // and each keeps its loaded lists and running countdown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        // A non-zero colour tints the status bar directly; zero falls back to the placeholder-view
        // approach in setCustomStatusBar.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(getActivityExp(), initStatusBarColor());
        }else{
            setCustomStatusBar();
        }
        // Applied after either branch, so dark status bar mode is set whichever path was taken.
        StatusBarUtil.setStatusBarDarkMode(getActivityExp());
    }

    /**
     * Returns the resolved transparent colour resource; its value alone decides the branch taken
     * in initViews.
     */
    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.imgv_help){
            // The URL comes from stored preferences; the dialog is shown with its cancel control
            // hidden and its web view fixed at 239dp.
            WebViewDialogFragment fragment=WebViewDialogFragment.newInstance(PreferenceHelper.getInstance().getRankHelpUrl());
            fragment.setCancelVisibility(View.GONE);
            fragment.setWebViewHeight(AppUtil.dip2px(239.0F));
            DialogFragmentHelper.showDialogFragment(getChildFragmentManager(),fragment);
        }
    }



    /**
     * 初始化view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_rank,container,false);
        initViews(root);
        initIndicator();
        return root;
    }
}

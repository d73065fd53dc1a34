/*
 * Hosts three swipeable tabs under a MagicIndicator title bar: two DynamicLeftFragment feeds and
 * one DynamicRightFragment. It also keeps the app's video playback in step with which tab is
 * shown. onCreateView first looks up the views and sets up the status bar, then initTabs builds
 * the pager, titles and indicator, which need those views. currentPosition is updated by the
 * pager's page listener. onHiddenChanged, onPause, onResume, onRefresh and refreshListFragmentData
 * read it so they act only on the visible tab. A RefreshVideoEvent from EventBus rebinds the third
 * tab's adapter.
 */
package com.synenix.xy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.CommonViewPagerAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.bean.events.RefreshVideoEvent;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.MySipnlePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The three child pages are kept as fields so lifecycle and refresh calls can reach them
     * directly. They are also the entries of fragments, at indices 0, 1 and 2.
     */
    private DynamicLeftFragment popularFragment;    //最热
    private DynamicLeftFragment newestFragment;   //最新
    private DynamicRightFragment secretFragment;   //秘密

    private View statusBarView;
    private MagicIndicator magicIndicator;
    private RtlViewPager viewPager;
    private View titleBgView;
    private List<String> titles;
    private List<Fragment> fragments;
    private CommonViewPagerAdapter<String> pagerAdapter;
    private CommonNavigator navigator;

    /**
     * Index of the selected page, 0 until the pager reports a selection. Pages 0 and 1 are the
     * video feeds and 2 is the third tab.
     */
    private int currentPosition;
    /**
     * Holds the last value given to onHiddenChanged, so onResume does not restart playback while
     * this fragment is hidden.
     */
    private boolean hidden;

    /**
     * Builds titles and fragments in matching order, so title i labels page i. This must run after
     * initViews, since it uses viewPager, magicIndicator and titleBgView.
     */
    private void initTabs() {
        titles = new ArrayList<>();
        titles.add(getString(R.string.video_tab_popular));
        titles.add(getString(R.string.newest));
        titles.add(getString(R.string.secret) + " ");
        // The two feed pages are built with the same arguments except the last, which is 1 for the
        // first tab and 2 for the second.
        popularFragment = DynamicLeftFragment.newInstance(1, null, 0, "", 0, 1);
        newestFragment = DynamicLeftFragment.newInstance(1, null, 0, "", 0, 2);
        secretFragment = DynamicRightFragment.newInstance();
        fragments = new ArrayList<>();
        fragments.add(popularFragment);
        fragments.add(newestFragment);
        fragments.add(secretFragment);
        // Titles are already strings, so each one is shown as it is.
        pagerAdapter = new CommonViewPagerAdapter<String>(getChildFragmentManager(), fragments, titles) {
            @NonNull
            @Override
            public String getPageTitle(String item) {
                return item;
            }
        };
        navigator = new CommonNavigator(getActivityExp());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list. Here titles is set above, so the count is 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#CD60E5"));
                indicator.setYOffset(ApplicationUtil.dip2px(4));
                indicator.setLineWidth(ApplicationUtil.dip2px(20));
                indicator.setLineHeight(ApplicationUtil.dip2px(3));
                indicator.setRoundRadius(ApplicationUtil.dip2px(1.5f));
                // MODE_EXACTLY draws the underline at the fixed 20dp width set above rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final MySipnlePagerTitleView view = new MySipnlePagerTitleView(context);
                view.setTextSize(18);
                view.setPadding(ApplicationUtil.dip2px(12), 0, ApplicationUtil.dip2px(12), ApplicationUtil.dip2px(5));
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view.setText(titles.get(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visibility flags are set before switching page, so each feed knows
                        // whether it is in front. onPageSelected sets the same flags again when
                        // the user swipes.
                        if (popularFragment != null) {
                            popularFragment.mFragmentVisible = position == 0;
                        }
                        if (newestFragment != null) {
                            newestFragment.mFragmentVisible = position == 1;
                        }
                        viewPager.setCurrentItem(position);
                    }
                });
                // The third title is styled once, after layout. Posting waits until the view has a
                // size, because the gradient spans from (0,0) to the view's width and height and
                // would have no extent before layout. Unlike the other titles it gets no normal or
                // selected colors, and it shows an icon to the right of the text.
                if (position == 2) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setTextColor(Color.parseColor("#B3BCBCBC"));
                            Drawable d = getResources().getDrawable(R.drawable.ic_video_private);
                            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                            view.setCompoundDrawables(null, null, d, null);
                            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            LinearGradient linearGradient = new LinearGradient(0, 0, view.getWidth(), view.getHeight(),
                                    Color.parseColor("#FFFFB444"), Color.parseColor("#FFE12CFF"),
                                    Shader.TileMode.REPEAT);
                            view.getPaint().setShader(linearGradient);
                            view.invalidate();
                        }
                    });
                } else {
                    view.setNormalColor(Color.parseColor("#B3BCBCBC"));
                    view.setSelectedColor(Color.WHITE);
                }
                return view;
            }
        });
        // Keeps currentPosition and the side effects of a page change in one place, for both taps
        // and swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title background shows only on the third tab. The main activity is told to
                // be translucent for tabs 0 and 1, and not for tab 2.
                titleBgView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                currentPosition = position;
                if (LokApp.getInstance().getMainActivity() != null) {
                    LokApp.getInstance().getMainActivity().setVideoTabTranslucence(currentPosition == 2 ? false : true);
                }
                if (popularFragment != null) {
                    popularFragment.mFragmentVisible = position == 0;
                }
                if (newestFragment != null) {
                    newestFragment.mFragmentVisible = position == 1;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set first, then the navigator, then bind. bind forwards the pager's
        // scrolling and selection to the indicator so the underline follows the page.
        viewPager.setAdapter(pagerAdapter);
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // A stored switch of 1 keeps up to three pages on each side alive; any other value keeps
        // two.
        int bisexualSwitch = PreferenceHelper.getInstance().getBisexualSwitch();
        if (bisexualSwitch == 1) {//开启
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }
        // Applies the starting state, since onPageSelected is not called for the initial page.
        // With currentPosition at 0 this passes true.
        if (LokApp.getInstance().getMainActivity() != null) {
            LokApp.getInstance().getMainActivity().setVideoTabTranslucence(currentPosition == 2 ? false : true);
        }
    }

    /**
     * A nonzero color from initStatusBarColor tints the status bar; otherwise the spacer view is
     * sized instead. The indicator is then pushed down by the status bar height so it is not drawn
     * under the bar.
     */
    private void initStatusBar() {
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(getActivityExp(), initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarLightMode(getActivityExp());
        int defaultMargin = ApplicationUtil.dip2px(20);
        // Reads the platform's status_bar_height dimension. An id of 0 means it was not found, and
        // 20dp is used instead.
        int statusBarId =
                getActivityExp().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int margin =
                statusBarId > 0 ? getActivityExp().getResources().getDimensionPixelSize(statusBarId) :
                        defaultMargin;
        // The cast assumes the indicator's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();
        params.topMargin = margin;
        magicIndicator.setLayoutParams(params);
    }

    private void initViews(View view) {
        statusBarView = view.findViewById(com.zenvoza.meet.R.id.status_bar_view);
        viewPager = view.findViewById(R.id.vp_dynamic);
        titleBgView = view.findViewById(R.id.iv_title_bg);
        magicIndicator = view.findViewById(R.id.indicator_fragment_dynamic_tab);
        initStatusBar();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * EventBus throws when the same subscriber registers twice, so the check skips one already
     * registered. Any error is only printed.
     */
    private void registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DynamicTabFragment newInstance() {
        Bundle args = new Bundle();
        DynamicTabFragment fragment = new DynamicTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the same value as currentPosition: 0 or 1 for the feeds, 2 for the third tab.
     */
    public int getCurrentIndex() {
        return currentPosition;
    }

    /**
     * Color used to tint the status bar, read from the transparent color resource. initStatusBar
     * compares it with 0.
     */
    public int initStatusBarColor() {
        return getResources().getColor(R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters, because initViews finds the views that initTabs needs.
        final View view = inflater.inflate(R.layout.fragment_dynamic_tab, container, false);
        initViews(view);
        initTabs();

        registerEventBus();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Only the feed on the current tab is affected. Hiding stops its playback and clears its
        // messages; showing restarts playback without clearing anything.
        if (hidden) {
            if (popularFragment != null && currentPosition == 0) {
                popularFragment.setVideoPlayStatus(false);
                popularFragment.clearMsg();
            }
            if (newestFragment != null && currentPosition == 1) {
                newestFragment.setVideoPlayStatus(false);
                newestFragment.clearMsg();
            }
        } else {
            if (popularFragment != null && currentPosition == 0) {
                popularFragment.setVideoPlayStatus(true);
            }

            if (newestFragment != null && currentPosition == 1) {
                newestFragment.setVideoPlayStatus(true);
            }
        }
    }

    /**
     * Stops playback and clears messages for the feed on the current tab. Nothing happens when tab
     * 2 is current.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.i("DynamicTabFragment", "==================> DynamicTabFragment onPause");
        if (popularFragment != null && currentPosition == 0) {
            popularFragment.setVideoPlayStatus(false);
            popularFragment.clearMsg();
        }
        if (newestFragment != null && currentPosition == 1) {
            newestFragment.setVideoPlayStatus(false);
            newestFragment.clearMsg();
        }
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Refreshes only the page that is showing; any other index does nothing.
        switch (currentPosition) {
            case 0://最热更新
                if (popularFragment != null) {
                    popularFragment.onRefresh();
                }
                break;
            case 1://最新更新
                if (newestFragment != null) {
                    newestFragment.onRefresh();
                }
                break;
            case 2://秘密更新
                if (secretFragment != null) {
                    secretFragment.onRefresh();
                }
                break;
        }
    }

    /**
     * Restarts playback of the current feed unless this fragment is hidden, mirroring onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            if (popularFragment != null && currentPosition == 0) {
                popularFragment.setVideoPlayStatus(true);
            }
        }
        if (!hidden) {
            if (newestFragment != null && currentPosition == 1) {
                newestFragment.setVideoPlayStatus(true);
            }
        }
        AppLog.i("DynamicTabFragment", "==================> DynamicTabFragment onResume");
    }

    /**
     * The list reaches the third tab only while that tab is current; otherwise it is dropped.
     */
    public void refreshListFragmentData(List<VideoModel> lst) {
        if (currentPosition == 2 && secretFragment != null) {
            secretFragment.refreshData(lst);
        }
    }

    /**
     * Above KitKat, this shows the spacer view at the status bar height and makes the status bar
     * immersive, passing 0f. It assumes the spacer's parent is a LinearLayout.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivityExp());
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(getActivityExp(), 0f);
        }
    }

    /**
     * Delivered on the main thread, so the adapter is rebound where views may be touched. Errors
     * are printed, not rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideo(RefreshVideoEvent event) {
        try {
            if (secretFragment != null) {
                secretFragment.bindAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the user's own topics and replies on two pager pages, page 0 for topics and page 1 for
 * replies, with a tab strip bound to the pager. A manage toggle puts the current page's fragment
 * into selection mode, locks paging and shows a delete bar with select-all. Delete sends the
 * current page's selected ids to the server by GET and, on success, tells the fragment of the page
 * the request came from to drop them locally. The header is sized to sit below the status bar.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.HomeFragmentAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.fragment.MineReplyFragment;
import com.synenix.xy.fragment.MineTopicFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.ColorFlipPagerTitleView;
import com.synenix.xy.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONObject;

public class MineTopicActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout headerLayout;
    private MagicIndicator tabIndicator;
    private MyViewPager viewPager;
    private ToggleButton manageToggle;
    private RelativeLayout deleteLayout;
    private AppCompatCheckBox selectAllCheckBox;
    private TextView deleteText;

    /**
     * Page 0 in both fragments and tab titles; each page check compares the current item with 0 to
     * choose between these two fragments.
     */
    private MineTopicFragment topicFragment;
    private MineReplyFragment replyFragment;
    private List<Fragment> fragments;
    private HomeFragmentAdapter pagerAdapter;

    private View statusBarView;
    private List<String> tabTitles;
    private String[] titleArray;
    /**
     * Page the delete response being handled belongs to, set just before onDeleteResult runs.
     */
    private int deletePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_topic);

        // Tab titles in the same order as the fragments added in initData; they are set before
        // initView because the indicator adapter reads them.
        titleArray = new String[]{getString(R.string.topic_word), getString(R.string.reply_topic)};
        tabTitles = Arrays.asList(titleArray);
        initView();
        initData();
    }

    /**
     * A failed request or a code other than 200 shows desc, or a network error if desc is absent.
     * Result 1 clears select-all and removes the items from the request's page before the toast.
     * Result 2 opens the account dialog without a toast. Any other result only shows the toast.
     */
    private void onDeleteResult(boolean success, JSONObject response) {
        AppLog.i("aaa", "TOPIC_DELETE:" + response);
        if (!success) {
            ApplicationUtil.showToast(MineTopicActivity.this, MineTopicActivity.this.getResources().getString(R.string.network_err));
            return;
        }
        int code = response.optInt("code");
        if (code != 200) {
            ApplicationUtil.showToast(MineTopicActivity.this, response.optString("desc",
                    MineTopicActivity.this.getResources().getString(R.string.network_err)));
            return;
        }
        JSONObject dataObject = response.optJSONObject("data");
        int result = dataObject.optInt("result");
        if (result == 1) {
            if (selectAllCheckBox.isChecked()) {
                selectAllCheckBox.setChecked(false);
            }
            // The page is the one the request was sent from, since the user may leave manage
            // mode and switch pages before the response arrives.
            if (deletePage == 0) {
                topicFragment.deleteLocalData();
            } else {
                replyFragment.deleteLocalData();
            }
        } else if (result == 2) {
            LokApp.getInstance().showAccountDialog();
            return;
        }
        ApplicationUtil.showToast(MineTopicActivity.this, response.optString("desc",
                MineTopicActivity.this.getResources().getString(R.string.network_err)));
    }

    /**
     * 初始化标签栏
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the two titles across the full width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list; onCreate fills it with two titles before the
                // indicator is built.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws a fixed 24dp line under the selected title, and the large
                // radius fully rounds the ends of the 3dp line.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 100));
                indicator.setColors(ContextCompat.getColor(MineTopicActivity.this, R.color.white));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setNormalColor(ContextCompat.getColor(MineTopicActivity.this, R.color.text_bdb6));
                titleView.setSelectedColor(ContextCompat.getColor(MineTopicActivity.this, R.color.white));
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title taps are ignored in manage mode, matching the swipe lock set in
                        // onClick, so the page cannot change while items are being selected.
                        if (!manageToggle.isChecked()) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip in step with pager scrolls and page changes.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * 删除选中的话题或回复
     */
    private void deleteSelected() {
        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();
        // Captured when sending, so the callback handles the page the ids came from.
        final int page = viewPager.getCurrentItem();
        if (page == 0) {
            // Type 1 deletes topics and type 2 replies; the ids come from the matching fragment's
            // selection.
            requestParams.put("type", "1");
            requestParams.put("ids", topicFragment.getDeleteIds());
        } else {
            requestParams.put("type", "2");
            requestParams.put("ids", replyFragment.getDeleteIds());
        }
        AppAsyncHttpHelper.httpsGet("/app/topic/delete.php", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                // Assigned right before handling so onDeleteResult reads this request's page even
                // if another delete has been sent since.
                deletePage = page;
                onDeleteResult(success, response);
            }
        });
    }

    private void initData() {
        fragments = new ArrayList<>();
        topicFragment = new MineTopicFragment();
        replyFragment = new MineReplyFragment();

        // Order fixes the page indexes: topics at 0, replies at 1.
        fragments.add(topicFragment);
        fragments.add(replyFragment);

        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        headerLayout = findViewById(com.weltatix.game.R.id.rl_header);
        tabIndicator = findViewById(R.id.ml_mine_topic);
        viewPager = findViewById(R.id.view_pager);
        manageToggle = findViewById(R.id.btn_manage);
        deleteLayout = findViewById(R.id.rl_delete);
        selectAllCheckBox = findViewById(R.id.cb_select_all);
        deleteText = findViewById(R.id.tv_delete);

        initIndicator();

        manageToggle.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.v_select_all).setOnClickListener(this);

        // initStatusBarColor returns 0 in this class, so the custom status bar path runs unless a
        // subclass overrides it.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        // Falls back to 20dp when the system status_bar_height dimension is not found.
        int statusHeight = ApplicationUtil.dip2px(20);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header spans the status bar plus 46dp and is padded down by the status bar height so
        // its content sits below it; for example a 63px status bar and 138px for 46dp give a 201px
        // header with 63px top padding.
        params.height = statusHeight + ApplicationUtil.dip2px(46);
        headerLayout.setPadding(0, statusHeight, 0, 0);
        headerLayout.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                LokApp.getInstance().removeActivity(MineTopicActivity.this);
                break;
            case R.id.btn_manage:
                // The toggle's checked state has already flipped when this runs, and only the
                // current page's fragment enters or leaves manage mode.
                if (viewPager.getCurrentItem() == 0) {
                    topicFragment.manageTopic(manageToggle.isChecked());
                } else {
                    replyFragment.manageReply(manageToggle.isChecked());
                }
                // Manage mode locks swiping and shows the delete bar; leaving it restores both.
                if (manageToggle.isChecked()) {
                    viewPager.setScroll(false);
                    manageToggle.setTextColor(getResources().getColor(R.color.white));
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setScroll(true);
                    manageToggle.setTextColor(getResources().getColor(R.color.color_808080));
                    deleteLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.v_select_all:
                // The row flips the box itself and pushes the new state to the current page's
                // fragment; a successful delete unchecks it again.
                selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                if (viewPager.getCurrentItem() == 0) {
                    topicFragment.checkAll(selectAllCheckBox.isChecked());
                } else {
                    replyFragment.checkAll(selectAllCheckBox.isChecked());
                }
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;
            default:
                break;
        }
    }

    public int initStatusBarColor () {
        return 0;
    }

    public void setCustomStatusBar () {
        // Runs only above KitKat; the placeholder view's layout params must be LinearLayout params
        // for the cast, and its height is set to the system status bar height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }
}

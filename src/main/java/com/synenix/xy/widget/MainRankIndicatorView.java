/*
 * Rank tab strip with daily, weekly and monthly tabs. init chooses which tabs are visible and
 * builds the array of visible tabs in that order. A click is turned into the tab's position in
 * that array, which is used to mark the selection and is passed to the listener. For example,
 * after init(0, 1, 1) the array is [weekly, month], so tapping the monthly tab yields 1.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.util.CommonObjectUtils;
import com.synenix.xy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页排行榜指示View
 */
public class MainRankIndicatorView extends LinearLayout implements View.OnClickListener {

    private TextView dailyTab;
    private TextView weeklyTab;
    private TextView monthTab;

    private RankIndicatorListener rankListener;

    private TextView[] tabs;

    private List<TextView> visibleTabs = new ArrayList<>();

    public MainRankIndicatorView(Context context) {
        super(context);
        initView();
    }

    public MainRankIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainRankIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (getContext() != null) {
            LinearLayout.inflate(getContext(), R.layout.view_main_rank_indicator, this);

            dailyTab = (TextView) findViewById(R.id.tv_daily);
            weeklyTab = (TextView) findViewById(R.id.tv_weekly);
            monthTab = (TextView) findViewById(R.id.tv_month);

            // Daily starts selected before init has run, whatever init later hides.
            dailyTab.setSelected(true);
            weeklyTab.setSelected(false);
            monthTab.setSelected(false);

            dailyTab.setOnClickListener(this);
            weeklyTab.setOnClickListener(this);
            monthTab.setOnClickListener(this);
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.bg_main_rank_indicator);
    }

    /**
     * 初始化显示哪些栏目
     */
    public void init(int daily, int weekly, int month) {
        // All three are hidden first, so only the flags equal to 1 in this call decide what shows.
        dailyTab.setVisibility(GONE);
        weeklyTab.setVisibility(GONE);
        monthTab.setVisibility(GONE);

        if (visibleTabs == null) {
            visibleTabs = new ArrayList<>();
        }
        visibleTabs.clear();

        if (dailyTab != null && daily == 1) {
            dailyTab.setVisibility(VISIBLE);
            visibleTabs.add(dailyTab);
        }

        if (weeklyTab != null && weekly == 1) {
            weeklyTab.setVisibility(VISIBLE);
            visibleTabs.add(weeklyTab);
        }

        if (monthTab != null && month == 1) {
            monthTab.setVisibility(VISIBLE);
            visibleTabs.add(monthTab);
        }

        // The index passed to listeners is a position in this array, not a fixed tab kind.
        tabs = visibleTabs.toArray(new TextView[visibleTabs.size()]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_daily) {
            selectTab(dailyTab);
        } else if (id == R.id.tv_weekly) {
            selectTab(weeklyTab);
        } else if (id == R.id.tv_month) {
            selectTab(monthTab);
        }
    }

    /**
     * 选中Tab
     */
    private void selectTab(View tab) {
        if (tab == null) {
            return;
        }

        int index = indexOfTab(tab);

        setSelect(index);

        if (rankListener != null) {
            rankListener.onSelect(index);
        }
    }

    /**
     * 查找Tab
     */
    private int indexOfTab(View tab) {
        // Returns -1 when the tab is not among the visible tabs or init has not yet built the
        // array.
        if (tab == null) {
            return -1;
        }
        if (CommonObjectUtils.isNotEmpty(tabs)) {
            for (int i = 0; i < tabs.length; ++i) {
                if (tabs[i] == null) {
                    continue;
                }
                // Matched by view id rather than by object.
                if (tabs[i].getId() == tab.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置监听
     */
    public void setListener(RankIndicatorListener listener) {
        this.rankListener = listener;
    }

    /**
     * 排行榜类型指示接口
     */
    public interface RankIndicatorListener {

        /**
         * 选择排行榜
         *
         * @param type 排行榜类型
         */
        public void onSelect(int type);

    }

    /**
     * 设置选中项
     */
    public void setSelect(int index) {
        // Indexes at or past the number of visible tabs are ignored; otherwise every tab is
        // cleared and only the one at that position is marked selected.
        if (CommonObjectUtils.isNotEmpty(tabs) && index < tabs.length) {
            dailyTab.setSelected(false);
            weeklyTab.setSelected(false);
            monthTab.setSelected(false);
            tabs[index].setSelected(true);
        }
    }

}

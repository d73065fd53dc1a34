/*
 * Shows one ranking kind (charm or wealth) split into day, week and month pages, with a period
 * selector, a live countdown and a pull-to-refresh that fetches everything from /api/user/ranking.
 * onCreateView resets state, and initViews triggers an automatic refresh. Each response either
 * rebuilds the pages, when the set of enabled periods changed, or pushes new arrays into the
 * existing MainRankListFragment pages. Every successful response restarts a one-second Handler
 * tick that subtracts elapsed seconds from the current page's remaining time. Tapping the selector
 * flips between the current and previous period and fetches again.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.interfaces.IHandlerHolder;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.synenix.xy.R;
import com.synenix.xy.adatper.RankPagerAdapter;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.MainRankIndicatorView;
import com.synenix.xy.widget.UserDetailsToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页排行榜日周月显示
 */
public class MainRankSubFragment extends BaseFragment implements View.OnClickListener, MainRankIndicatorView.RankIndicatorListener, Handler.Callback {
    public static final String RANK_SUB_TYPE = "sub_type";
    /**
     * Sent to the server as sub_type and passed to each list page, which uses it to choose its
     * empty-state text.
     */
    public static final int SUB_TYPE_CHARM = 2;//魅力榜
    public static final int SUB_TYPE_WEALTH = 1;//财富榜

    private int subType;//当前是财富榜还是魅力榜
    /**
     * Index of the visible page in the adapter; set by swipes and reset to 0 whenever the pages
     * are rebuilt.
     */
    private int currentPosition;
    private int isCurrent;//是否是当前榜单：1是当前榜单，0是上一期榜单

    private MainRankIndicatorView indicatorView;
    private View shadeView;
    private ViewPager viewPager;
    private RankPagerAdapter adapter;
    private List<Fragment> fragments;

    /*日、周、月榜是否显示*/
    private int listDay;
    private int listWeek;
    private int listMonth;

    /**
     * Kept so updateRankData can refresh pages in place; a field is used only while its period's
     * flag is 1.
     */
    private MainRankListFragment dayFragment, weekFragment, monthFragment;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout rankRefreshLayout;
    private TextView selectText;
    private TextView countdownText;
    private UserDetailsToolbar toolbar;
    private long elapsedSeconds;//已经过的秒数
    /**
     * Created lazily by getHandler with this fragment as its callback, so the tick messages arrive
     * in handleMessage.
     */
    private IHandlerHolder handlerHolder;

    /**
     * Opacity grows linearly with the scroll offset and reaches 1 after roughly a third of the
     * scroll range. Because of integer division, changePosition is the total minus (total / 3 *
     * 2). For 300 that is 300 - 200 = 100, so an offset of -50 gives 0.5 and -150 gives 1. For 100
     * it is 100 - 66 = 34.
     */
    private float calcShadeAlpha(int verticalOffset, int totalScrollRange) {//计算透明度
        int changePosition = totalScrollRange - Math.abs(totalScrollRange / 3 * 2);
        int offsetAbs = Math.abs(verticalOffset);
        float output;
        if (offsetAbs > changePosition) {
            output = 1f;
        } else {
            output = ((float) offsetAbs) / changePosition;
        }
        return output;
    }

    private void adjustToolbarHeight() {//设置高度
        if (shadeView != null) {
            Toolbar.LayoutParams toolbarLayoutParams = (Toolbar.LayoutParams) shadeView.getLayoutParams();
            if (toolbarLayoutParams != null) {
                // The height is the status bar height plus the indicator height dimension; the
                // cast assumes shadeView sits inside a Toolbar.
                toolbarLayoutParams.height = StatusBarUtil.getStatusBarHeight(getActivityExp()) + AppUtil.getDimensionPixelSize(R.dimen.rank_main_indicator_height);
                shadeView.setLayoutParams(toolbarLayoutParams);
            }
        }
    }

    /**
     * Returns the current page's remaining time minus the ticks counted since the last response,
     * formatted by secToTime. It returns an empty string when there is no page at currentPosition.
     */
    private String getCountdownText(long elapsedSeconds) {//倒计时
        if (adapter != null && CommonObjectUtils.isNotEmpty(adapter.getData())) {//adapter有值
            if (currentPosition < adapter.getData().size()) {
                Fragment fragment = adapter.getData().get(currentPosition);
                if (fragment != null && fragment instanceof MainRankListFragment) {
                    return secToTime(((MainRankListFragment) fragment).getRemindTime() - elapsedSeconds);
                }
            }
        }
        return "";
    }

    /**
     * Creates the holder on first use, so the message helpers work even before any tick was sent.
     */
    private IHandlerHolder getHandler() {
        if (handlerHolder == null) {
            handlerHolder = new HandlerHolder();
            handlerHolder.setCallback(this);
        }
        return handlerHolder;
    }

    /**
     * Reads data.time.<key> as a long, for example data.time.day; returns 0 when the data, the
     * time object or the key is missing.
     */
    private long parseRemindTime(JSONObject data, String key) {//倒计时数据
        long remindTime = 0;
        if (CommonObjectUtils.isNotEmpty(data)) {
            JSONObject timeObject = data.optJSONObject("time");
            if (CommonObjectUtils.isNotEmpty(timeObject)) {
                remindTime = timeObject.optLong(key);
            }
        }
        return remindTime;
    }

    /**
     * Picks the period label from the current page's rank type and isCurrent. A value of 0 selects
     * the previous-period string resource and any other value the current-period one. An unknown
     * type or no page gives an empty string.
     */
    private String getSelectText() {
        if (adapter != null && CommonObjectUtils.isNotEmpty(adapter.getData())) {
            if (currentPosition < adapter.getData().size()) {
                Fragment fragment = adapter.getData().get(currentPosition);
                if (fragment != null && fragment instanceof MainRankListFragment) {
                    int type = ((MainRankListFragment) fragment).getType();
                    if (type == MainRankListFragment.TYPE_RANK_DAY) {
                        return AppUtil.getString(isCurrent == 0 ? R.string.rank_select_yesterday : R.string.rank_select_day);
                    } else if (type == MainRankListFragment.TYPE_RANK_WEEK) {
                        return AppUtil.getString(isCurrent == 0 ? R.string.rank_select_last_week : R.string.rank_select_this_week);
                    } else if (type == MainRankListFragment.TYPE_RANK_MONTH) {
                        return AppUtil.getString(isCurrent == 0 ? R.string.rank_select_last_month : R.string.rank_select_this_month);
                    }
                }
            }
        }
        return "";
    }

    private void handleRankResponse(boolean isSuccess, JSONObject result) {//处理排行榜数据
        // On network failure only a toast is shown; the pages, countdown and tick state stay as
        // they were.
        if (!isSuccess) {
            //提示，网络错误
            ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
        } else {
            int code = result.optInt("code");
            if (code == 200) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    JSONObject list = data.optJSONObject("list");
                    int resultCode = data.optInt("result");
                    // Only code 200 with data.result 1 changes anything; other responses are
                    // ignored, apart from the caller finishing the refresh.
                    if (resultCode == 1) {
                        // Rebuilds when the enabled-period flags changed, which is always the case
                        // on the first response with any flag set, since onCreateView zeroes them.
                        // Otherwise the existing pages are updated in place.
                        if (updateCounts(list)) {
                            // Reset before setupRankPages, so the label and countdown read page 0
                            // of the new adapter.
                            currentPosition = 0;
                            setupRankPages(data);
                            //有新的刷新过来
                            if (indicatorView != null) {
                                if (CommonObjectUtils.isNotEmpty(list)) {
                                    // The indicator tabs are built from the same flags that
                                    // decided which pages exist.
                                    indicatorView.init(list.optInt("list_day"), list.optInt("list_week"), list.optInt("list_month"));
                                }
                                indicatorView.setVisibility(View.VISIBLE);
                                indicatorView.setSelect(0);
                            }
                        } else {
                            updateRankData(data);
                        }
                        // The label is refreshed in both branches because onClick may have just
                        // toggled isCurrent.
                        updateSelectText();
                        // New remaining times have just arrived, so the elapsed count restarts.
                        // sendMessage replaces any pending tick. The first tick fires at once and
                        // counts 1, so a remaining time of 3600 is first shown as 00:59:59.
                        elapsedSeconds = 0;
                        sendMessage(1);
                    }
                }
            }
        }
    }

    public static MainRankSubFragment newInstance(int subType) {
        MainRankSubFragment newFragment = new MainRankSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(RANK_SUB_TYPE, subType);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private void initViews(View root) {
        toolbar = root.findViewById(R.id.tb_title);
        toolbar.setHandleEvent(true);
        rankRefreshLayout = root.findViewById(R.id.rl_rank);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        indicatorView = root.findViewById(R.id.mrv_indicator);
        shadeView = root.findViewById(R.id.v_shade);
        viewPager = root.findViewById(R.id.vp_rank_sub);
        selectText = root.findViewById(R.id.tv_select);
        countdownText = root.findViewById(R.id.tv_countdown);
        selectText.setOnClickListener(this);
        indicatorView.setListener(this);
        // Must run after shadeView has been found.
        adjustToolbarHeight();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorView != null) {
                    // Keeps the indicator in step with swipes; the other direction, taps on the
                    // indicator, arrives through onSelect.
                    indicatorView.setSelect(position);
                }
                currentPosition = position;
                updateSelectText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOffscreenPageLimit(3);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (shadeView != null && appBarLayout != null) {
                    // Alpha goes from 0 with the app bar fully expanded to 1 once it has scrolled
                    // past changePosition.
                    shadeView.setAlpha(calcShadeAlpha(verticalOffset, appBarLayout.getTotalScrollRange()));
                }
            }
        });

        rankRefreshLayout.setOnRefreshListener(rankRefreshLayout -> {
            requestRank();
        });
        // Starts a refresh on entry, which reaches requestRank through the listener above; this is
        // what loads the first data.
        rankRefreshLayout.autoRefresh();//进入自动刷新
    }

    /**
     * 列表设置适配
     *
     * @param data
     */
    private void setupRankPages(JSONObject data) {
        // Skipped when the data is empty or the fragment is detached, since
        // getChildFragmentManager needs an attached fragment.
        if (CommonObjectUtils.isNotEmpty(data) && isAdded()) {
            // Pages are added in day, week, month order, and only for periods whose flag is 1, so
            // adapter positions shift: with flags 0,1,1 the week page is position 0 and the month
            // page position 1. A missing array becomes "[]", which renders the blank header and
            // the empty hint.
            fragments = new ArrayList<>();
            if (listDay == 1) {
                String dayStr = "[]";
                if (data.optJSONArray("day_rank") != null) {
                    dayStr = data.optJSONArray("day_rank").toString();
                }
                dayFragment = MainRankListFragment.newInstance(dayStr, parseRemindTime(data, "day"), subType, MainRankListFragment.TYPE_RANK_DAY);
                fragments.add(dayFragment);
            }
            if (listWeek == 1) {
                String weekStr = "[]";
                if (data.optJSONArray("week_rank") != null) {
                    weekStr = data.optJSONArray("week_rank").toString();
                }
                weekFragment = MainRankListFragment.newInstance(weekStr, parseRemindTime(data, "week"), subType, MainRankListFragment.TYPE_RANK_WEEK);
                fragments.add(weekFragment);
            }
            if (listMonth == 1) {
                String monthStr = "[]";
                if (data.optJSONArray("month_rank") != null) {
                    monthStr = data.optJSONArray("month_rank").toString();
                }
                monthFragment = MainRankListFragment.newInstance(monthStr, parseRemindTime(data, "month"), subType, MainRankListFragment.TYPE_RANK_MONTH);
                fragments.add(monthFragment);
            }
            // A new adapter replaces the old one outright. The fields of periods that are now
            // disabled keep their old instances, which updateRankData skips because their flag is
            // 0.
            adapter = new RankPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            // A limit of 2 keeps up to three pages alive from position 0, so updateRankData can
            // reach each one's view.
            viewPager.setOffscreenPageLimit(2);
        }
    }

    /**
     * 更新日、周、月榜显示标记，有变化时返回true
     *
     * @param list
     * @return
     */
    private boolean updateCounts(JSONObject list) {
        // The flags are stored and true is returned when any of the three differs. With stored
        // 0,0,0 and a response of 1,1,0 it returns true; the same response again returns false. An
        // empty or missing list returns false and keeps the old flags.
        if (CommonObjectUtils.isNotEmpty(list)) {
            if (listDay != list.optInt("list_day") || listWeek != list.optInt("list_week") || listMonth != list.optInt("list_month")) {
                listDay = list.optInt("list_day");
                listWeek = list.optInt("list_week");
                listMonth = list.optInt("list_month");
                return true;
            }
        }
        return false;
    }

    /**
     * 取消消息
     *
     * @param what
     */
    private void cancelMessage(int what) {
        if (getHandler().hasMessages(what)) {
            getHandler().removeMessages(what);
        }
    }

    /**
     * 网络接口处理
     */
    private void requestRank() {
        AsyncHttpHelper.RequestParams requestParams = new AsyncHttpHelper.RequestParams();//参数设置
        // Both parameters are sent as strings; is_current asks for the current (1) or previous (0)
        // period.
        requestParams.put("sub_type", String.valueOf(subType));
        requestParams.put("is_current", String.valueOf(isCurrent));//是否为当前榜单
        AppAsyncHttpHelper.httpsGet("/api/user/ranking", requestParams, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject result) {
                AppLog.i("MainRankSubFragment", "rank--->" + result);
                // finishRefresh runs after handling whatever the outcome, so the refresh indicator
                // also stops on errors.
                handleRankResponse(isSuccess, result);
                if (rankRefreshLayout != null) {
                    rankRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void sendMessage(int what) {//发送消息
        // Removing first leaves at most one pending message of this kind, so repeated refreshes
        // don't start parallel tick chains that would count faster than once a second.
        cancelMessage(what);
        getHandler().sendEmptyMessage(what);
    }

    private void sendMessageDelayed(int what, long delays) {
        cancelMessage(what);
        getHandler().sendEmptyMessageDelayed(what, delays);
    }

    /**
     * 设置倒计时文字
     * @param countDownText
     */
    private void setCountdownText(String countDownText) {
        if (countdownText != null){
            // The previous period shows no countdown, so the text is hidden; visibility is set
            // only when it differs from the current state.
            if (isCurrent == 0) {
                if (countdownText.getVisibility() != View.GONE) {
                    countdownText.setVisibility(View.GONE);
                }
            }else{
                if (countdownText.getVisibility() != View.VISIBLE) {
                    countdownText.setVisibility(View.VISIBLE);
                }
                countdownText.setText(countDownText);
            }
        }
    }

    /**
     * 选择是本周，上周，或者是本月，上个月
     */
    private void updateSelectText() {
        if (selectText != null) {
            //昨天，今天
            selectText.setText(getSelectText());
            if (selectText.getVisibility() != View.VISIBLE) {
                selectText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新榜单数据
     *
     * @param data
     */
    private void updateRankData(JSONObject data) {
        // Unlike setupRankPages, this keeps the adapter and pages and hands each enabled, existing
        // page its new array and remaining time; missing arrays become "[]".
        if (CommonObjectUtils.isNotEmpty(data)) {
            String dayStr = "[]";
            if (data.optJSONArray("day_rank") != null) {
                dayStr = data.optJSONArray("day_rank").toString();
            }
            if (dayFragment != null && listDay == 1) {
                dayFragment.updateData(dayStr, parseRemindTime(data, "day"));
            }
            String weekStr = "[]";
            if (data.optJSONArray("week_rank") != null) {
                weekStr = data.optJSONArray("week_rank").toString();
            }
            if (weekFragment != null && listWeek == 1) {
                weekFragment.updateData(weekStr, parseRemindTime(data, "week"));
            }
            String monthStr = "[]";
            if (data.optJSONArray("month_rank") != null) {
                monthStr = data.optJSONArray("month_rank").toString();
            }
            if (monthFragment != null && listMonth == 1) {
                monthFragment.updateData(monthStr, parseRemindTime(data, "month"));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 1: {
                // Tick 1: one more second has passed since the last response. It redraws the
                // countdown and schedules itself again in 1000 ms, until onDestroyView or a new
                // sendMessage cancels it.
                elapsedSeconds++;
                setCountdownText(getCountdownText(elapsedSeconds));
                sendMessageDelayed(1, 1000);
                break;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select) {
            isCurrent = 1 - isCurrent;
            requestRank();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subType = bundle.getInt(RANK_SUB_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_rank_sub, container, false);
        // State is reset on every view creation, so a recreated view starts from the current
        // period with all flags at 0, and the first response rebuilds the pages.
        isCurrent = 1;
        currentPosition = 0;
        listDay = listWeek = listMonth = 0;
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the tick chain before the views it writes to are destroyed.
        cancelMessage(1);
        super.onDestroyView();
    }

    @Override
    public void onSelect(int position) {
        if (viewPager != null) {
            // Negative positions are ignored.
            if (position >= 0) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Formats seconds as the countdown prefix plus hh:mm:ss, with a day count and day unit in
     * front when at least one day is left; negative input shows as zero. 90061 gives 1 day, 1
     * hour, 1 minute and 1 second, shown as 1, the day unit, then 01:01:01. 3725 gives 01:02:05.
     */
    public String secToTime(long time) {
        if (time < 0) {
            time = 0;
        }
        long timeOfDay = 86400;
        long timeOfHour = 3600;
        long days = time / timeOfDay;
        long hours = (time - days * timeOfDay) / timeOfHour;
        long minutes = (time - days * timeOfDay - hours * timeOfHour) / 60;
        // time % 60 equals the seconds left after removing days, hours and minutes, because a day
        // and an hour are both multiples of 60.
        long seconds = time % 60;
        if (days > 0) {
            return AppUtil.getString(R.string.rank_indicator_countdown) + days + AppUtil.getString(R.string.tian) + " " + unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds);
        } else {
            return AppUtil.getString(R.string.rank_indicator_countdown) + unitFormat(hours) + ":" + unitFormat(minutes) + ":" + unitFormat(seconds);
        }
    }

    /**
     * Pads 0 to 9 to two digits; 10 and above, and negative values, are printed as they are.
     */
    public String unitFormat(long time) {
        String formatTime = "";
        if (time >= 0 && time < 10) {
            formatTime = "0" + time;
        } else {
            formatTime = "" + time;
        }
        return formatTime;
    }
}

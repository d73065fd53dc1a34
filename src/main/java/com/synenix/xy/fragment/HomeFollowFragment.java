/*
 * Shows a paged, pull-to-refresh list of users fetched from /app/index/user_list.php with type
 * "4", adding the device's network location when one is known. Pull-down and block-change events
 * reload page 1, and pull-up appends the next page until an empty page sets noMoreData. Each
 * result goes through onUserListResult, which drops users reported as blocked by BlockManager and
 * fills mUserHomeList, the same list the adapter draws from. Becoming visible triggers a reload
 * only when more than three minutes have passed since lastLoadTime, which is stamped when the
 * fragment is hidden or stopped. Showing it after being hidden reloads with no time check.
 */
package com.synenix.xy.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.HomeFollowAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页——关注Fragment
 */

public class HomeFollowFragment extends BaseMainFragment {
    private final String type = "4";
    private PullToRefreshListView listView;
    private HomeFollowAdapter adapter;
    /**
     * The adapter holds this exact instance, so it is only cleared or appended to, never replaced,
     * and each change is followed by notifyDataSetChanged.
     */
    protected List<UserHome> mUserHomeList = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh and raised after each successful non-empty
     * response. For example, a refresh loads page 1 and sets it to 2, and the next pull-up then
     * requests page 2.
     */
    private int page = 1;
    /**
     * Set by a successful empty response and cleared by a non-empty one; while it is true, pull-up
     * requests nothing.
     */
    private boolean noMoreData;
    protected View emptyView;
    /**
     * Stays 0 until the fragment is first hidden or stopped; it records that moment, not when data
     * arrived.
     */
    private long lastLoadTime;
    /**
     * 1000 * 60 * 3 = 180000 ms.
     */
    public static final long AUTO_REFRESH_TIME = 1000 * 60 * 3;//自动刷新时间间隔 3分钟

    @Override
    public void activeRefresh() {
        if (getUserVisibleHint()) {
            autoRefresh();
        }
    }

    public void autoRefresh() {
        // The null check covers calls that arrive before onCreateView has found the list view.
        if (listView != null) {
            listView.autoRefresh();
            listView.getRefreshableView().setSelection(0);//回到顶部
            // Only pull-down is allowed until a successful page-1 load switches the mode back to
            // BOTH.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void autoRefreshList() {
        Log.i("autoRefreshList", "HomeInsideRightFragment");
        if (shouldAutoRefresh()) {
            autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageName = getString(R.string.follow);
        View view = inflater.inflate(R.layout.fragment_home_follow, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_follow_list);
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false);
        ((TextView) emptyView.findViewById(R.id.tv_none_tips)).setText(R.string.follow_list_tips);
        adapter = new HomeFollowAdapter(getActivityExp(), mUserHomeList);
        listView.setAdapter(adapter);
        // The adapter must be attached first because initData sends the first page-1 request
        // straight away.
        initData();
        initListLayout();
        try {
            // onCreateView can run again on the same instance, so registration is guarded;
            // onDestroyView unregisters, so events arrive only while a view exists.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initListLayout() {
        int defaultTopHeight = ApplicationUtil.dip2px(20);
        // The top margin is the status bar height plus 44dp, and 20dp stands in for the status bar
        // when the system dimension is not found. For example, a 63 px status bar and dip2px(44)
        // of 132 px give a 195 px margin.
        int resourceId = getActivityExp().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            defaultTopHeight = getActivityExp().getResources().getDimensionPixelSize(resourceId);
        }
        int listTopHeight = ApplicationUtil.dip2px(44);
        // The cast requires the list's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listLayoutParams.setMargins(listLayoutParams.leftMargin, defaultTopHeight + listTopHeight, listLayoutParams.rightMargin, 0);
        listView.setLayoutParams(listLayoutParams);
        // The first proxy sets the pull-down header labels; the second sets the pull-up footer
        // labels.
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel(getResources().getString(R.string.list_start_pull_label));
        proxy.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));
        proxy.setReleaseLabel(getResources().getString(R.string.list_start_release_label));
        proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel(getResources().getString(R.string.list_end_pull_label));// 刚上拉时，显示的提示
        proxy.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));// 刷新时
        proxy.setReleaseLabel(getResources().getString(R.string.list_end_release_label));// 上拉达到一定距离时，显示的提示
        proxy.setLoadingDrawable(null);
    }

    private void initData() {
        refreshUserList();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshUserList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
    }

    @Subscribe
    public void onEventBlockChange(BlockBean bean) {
        // Reloading from page 1 runs every row through the block filter again, so a newly blocked
        // user disappears.
        refreshUserList();
    }

    private void refreshUserList() {
        page = 1;
        requestUserList(type, page, 1);

    }

    private void updateFooterLabels() {
        // The footer shows the "no more" text for all three pull states once an empty page has
        // arrived, and the normal labels otherwise.
        ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
        if (noMoreData) {
            proxy.setPullLabel(getResources().getString(R.string.nomore));
            proxy.setRefreshingLabel(getResources().getString(R.string.nomore));
            proxy.setReleaseLabel(getResources().getString(R.string.nomore));
        } else {
            proxy.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            proxy.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            proxy.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        }
        proxy.setLoadingDrawable(null);
    }

    private boolean shouldAutoRefresh() {
        // Returns false while lastLoadTime is 0, so a fragment that was never hidden or stopped
        // does not refresh on becoming visible. Hidden at t and visible again at t + 4 min gives
        // 240000 > 180000, so it refreshes.
        if (lastLoadTime != 0) {
            if (System.currentTimeMillis() - lastLoadTime > AUTO_REFRESH_TIME) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible refreshes only after the time check, and becoming invisible starts
            // the timer.
            autoRefreshList();
        } else {
            setLastLoadTime();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setLastLoadTime();
    }

    private void loadMoreData() {
        if (noMoreData) {
            // The pull-up indicator still has to be completed, or it would stay in its refreshing
            // state.
            listView.onRefreshComplete();
            return;
        }
        // page already points one past the last loaded page, so it is not changed here; only a
        // successful non-empty response advances it.
        requestUserList(type, page, 2);
    }

    /**
     * loadType 1 marks a refresh and 2 a load-more, as the callers pass them. emptyView comes from
     * onCreateView, so this must not run before the view is created.
     */
    protected void requestUserList(String type, final int pageNum, final int loadType) {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("type", type);
        params.put("page", String.valueOf(pageNum));
        Location location = getNetworkLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude() + "");
            params.put("latitude", location.getLatitude() + "");
        }
        AppLog.i("aaa", "USER_LIST,params-->" + params);
        AppAsyncHttpHelper.httpsGet("/app/index/user_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(final boolean success, final JSONObject response) {
                onUserListResult(success, response, pageNum, loadType);
            }
        });
    }

    /**
     * Reads the array at data.msg. Any exception while parsing is printed, and the finally block
     * still updates the adapter and ends the refresh.
     */
    private void onUserListResult(boolean success, JSONObject response, int pageNum, int loadType) {
        JSONArray jsonArray = null;
        if (success) {
            try {
                JSONObject resultObj = response.getJSONObject("data");
                jsonArray = resultObj.optJSONArray("msg");

                List<UserHome> userHomes;
                // An empty page shows the empty view and stops further paging without advancing
                // page. Old rows are cleared only when it was page 1.
                if (jsonArray.length() == 0) {
                    listView.setEmptyView(emptyView);
                    noMoreData = true;
                    updateFooterLabels();
                    if (pageNum == 1) {
                        mUserHomeList.clear();
                    }
                } else {
                    noMoreData = false;
                    updateFooterLabels();
                    Gson gson = new Gson();
                    userHomes = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserHome>>() {
                    }.getType());
                    // Only page 1 replaces the rows; later pages append.
                    if (pageNum == 1) {
                        mUserHomeList.clear();
                    }
                    int size = userHomes.size();
                    for (int i = 0; i < size; i++) {
                        // page still advances when every row on the page is blocked, so paging
                        // never asks for the same page twice.
                        if (!BlockManager.getInstance().isBlocked(userHomes.get(i).getId())) {
                            mUserHomeList.add(userHomes.get(i));
                        }
                    }
                    page++;
                    // After a successful refresh the list scrolls to the top and pull-up is
                    // enabled again.
                    if (loadType == 1) {
                        listView.getRefreshableView().smoothScrollToPosition(0);
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // A load-more scrolls down by the value from getFooterSizeAgain to bring the
                // appended rows into view; a refresh scrolls by 0. The adapter update and scroll
                // are posted to run through the list view's message queue after this callback.
                final int scrollOffset = loadType == 2 ? listView.getFooterSizeAgain() : 0;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        listView.getRefreshableView().smoothScrollBy(scrollOffset, 650);
                    }
                });
                // The parent, when there is one, must be a HomeFragment, or the cast throws.
                if (getParentFragment() != null) {
                    ((HomeFragment) getParentFragment()).stopAnimation();
                }
            }
        } else {
            // On failure page keeps its value and pull-up is turned off; the empty view appears
            // only if no rows are loaded at all.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.onRefreshComplete();
            if (mUserHomeList.size() == 0) {
                listView.setEmptyView(emptyView);
            }
        }
    }
    private Location getNetworkLocation() {
        // Only the network provider is used, and only when it is enabled; its last known fix may
        // be null, in which case the request is sent without coordinates.
        LocationManager locationManager = (LocationManager) LokApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return null;
    }

    @Override
    public void clearMsg() {

    }

    @Override
    public void sendRingMsg() {

    }

    @Override
    public void setLastLoadTime() {
        // Called when the fragment is hidden or stopped; shouldAutoRefresh measures the
        // three-minute interval from this moment.
        lastLoadTime = System.currentTimeMillis();
    }
}

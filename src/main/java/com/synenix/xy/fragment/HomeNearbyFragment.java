/*
 * Loads a list of nearby users from the server and shows it in a pull-to-refresh list, sending the
 * current user's id, a fixed type and page 1, plus longitude and latitude when the network
 * provider has a last known fix. requestUserList builds and sends the request, and
 * handleUserListResponse fills the shared mUserHomeList, which the adapter renders. The
 * viewInitialized, userVisibleHint, dataLoaded and lastLoadTime flags decide when a load happens:
 * on first display, when a tab becomes visible without data, and when more than three minutes have
 * passed since the fragment was last stopped or hidden. Tapping a row opens that user's details,
 * and tapping the no-location banner opens this app's system settings page.
 */
package com.synenix.xy.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.adatper.NearbyListAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.PermissionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * (附近)
 */
public class HomeNearbyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Three minutes in milliseconds: 180 * 1000 = 180000. autoRefreshList refreshes only once more
     * than this has passed since lastLoadTime.
     */
    public static final long AUTO_REFRESH_TIME = 180 * 1000;

    private View emptyView;
    private PullToRefreshListView pullRefreshList;
    protected NearbyListAdapter nearbyListAdapter;
    /**
     * Shared with nearbyListAdapter, which is built on this same object; this class only clears
     * and refills it in place, so the adapter keeps reading the current rows.
     */
    protected List<UserHome> mUserHomeList = new ArrayList<>();
    /**
     * Sent as the "type" parameter on every request made through refreshUserList.
     */
    private final String userListType = "5";
    private TextView noLocationView;

    /**
     * Set as the last step of initViews, so setUserVisibleHint never requests before the list and
     * adapter exist.
     */
    private boolean viewInitialized = false;
    /**
     * Mirrors the last visibility passed to setUserVisibleHint, so onCreateView can load if the
     * tab was shown before its view was created.
     */
    private boolean userVisibleHint = false;
    private boolean dataLoaded = false;
    private boolean noMoreData;
    /**
     * Zero means no stop or hide has been recorded yet, and isRefreshExpired then reports false.
     */
    private long lastLoadTime;

    /**
     * Only the network provider is read. If it is not among the enabled providers, this returns
     * null, and requestUserList then omits the coordinates.
     */
    private Location getLastLocation() {
        LocationManager lm = (LocationManager) LokApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        if (providers == null || !providers.contains(LocationManager.NETWORK_PROVIDER))
            return null;
        return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private void handleUserListResponse(boolean isSuccess, JSONObject response) {
        if (!isSuccess) {
            mUserHomeList.clear();
            nearbyListAdapter.notifyDataSetChanged();
            pullRefreshList.onRefreshComplete();
            pullRefreshList.setEmptyView(emptyView);
            return;
        }
        boolean failed = false;
        try {
            JSONObject jobjData = response.getJSONObject("data");
            JSONArray jaArray = jobjData.optJSONArray("msg");
            // An empty or missing "msg" array clears the previous rows, so the empty view shows,
            // and switches the footer labels to "no more".
            if (jaArray == null || jaArray.length() == 0) {
                pullRefreshList.onRefreshComplete();
                ((HomeFragment) getParentFragment()).stopAnimation();
                mUserHomeList.clear();
                nearbyListAdapter.notifyDataSetChanged();
                pullRefreshList.setEmptyView(emptyView);
                noMoreData = true;
                updateFooterLabels();
                return;
            }
            noMoreData = false;
            updateFooterLabels();
            Type listType = new TypeToken<List<UserHome>>() {
            }.getType();
            // Each element of the "msg" array becomes one UserHome. The array is passed as a JSON
            // string because Gson parses text, not org.json objects.
            List<UserHome> users = new Gson().fromJson(jaArray.toString(), listType);
            mUserHomeList.clear();
            mUserHomeList.addAll(users);
            // The adapter notification, the end of the refresh and a 650-pixel downward scroll are
            // posted, so they run together later on the list's message queue rather than inside
            // this callback.
            pullRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    nearbyListAdapter.notifyDataSetChanged();
                    pullRefreshList.onRefreshComplete();
                    pullRefreshList.getRefreshableView().smoothScrollBy(0, 650);
                }
            });
            // This cast assumes the parent is a HomeFragment. Any exception here, or earlier in
            // the try, is printed and ends the refresh in the catch, so stopAnimation is skipped.
            ((HomeFragment) getParentFragment()).stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            pullRefreshList.onRefreshComplete();
        } finally {
            // This runs even after an empty result, so setUserVisibleHint will not request again.
            // After a parse error, or when the failure branch above returns before the try,
            // dataLoaded is false and the next time the tab is shown it retries.
            dataLoaded = !failed;
        }
    }

    /**
     * 设置下拉刷新、上拉刷新文字
     */
    private void setupLoadingLabels() {
        // The (true, false) proxy changes only the top loading layout. The (false, true) proxy
        // below changes only the bottom one.
        ILoadingLayout startLabels = pullRefreshList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.list_start_pull_label));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));// 刷新时
        startLabels.setReleaseLabel(getResources().getString(R.string.list_start_release_label));// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullRefreshList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));
        endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
        endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        endLabels.setLoadingDrawable(null);
    }

    /**
     * 初始化相关view
     */
    private void initViews(View rootView) {
        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        noLocationView = (TextView) rootView.findViewById(R.id.tv_no_location);
        nearbyListAdapter = new NearbyListAdapter(getActivityExp(), mUserHomeList);
        pullRefreshList.setAdapter(nearbyListAdapter);
        // Only pulling down from the top is enabled, which fits a request that always asks for
        // page 1.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's click positions are one higher than mUserHomeList indexes. For
                // example, tapping the first user row arrives as position 1 and reads index 0.
                position -= 1;
                UserDetailsActivity.start(getContext(), mUserHomeList.get(position).getId(), mUserHomeList.get(position).getSex());
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshUserList();
            }
        });
        noLocationView.setOnClickListener(this);
        setupLoadingLabels();
        viewInitialized = true;
    }

    /**
     * 刷新用户列表
     */
    private void refreshUserList() {
        requestUserList(userListType);
    }

    /**
     * 更新底部没有更多数据标签
     */
    private void updateFooterLabels() {
        // The bottom labels all read "no more" while noMoreData is true. Otherwise they go back to
        // the normal pull texts that setupLoadingLabels also sets.
        ILoadingLayout endLabels = pullRefreshList.getLoadingLayoutProxy(false, true);
        if (noMoreData) {
            endLabels.setPullLabel(getResources().getString(R.string.nomore));
            endLabels.setRefreshingLabel(getResources().getString(R.string.nomore));
            endLabels.setReleaseLabel(getResources().getString(R.string.nomore));
        } else {
            endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        }
        endLabels.setLoadingDrawable(null);
    }

    /**
     * 刷新时间是否过期
     */
    private boolean isRefreshExpired() {
        // Example: stamped at 1,000,000 ms and checked at 1,200,000 ms gives a difference of
        // 200,000, which is above 180,000, so the refresh is due. A difference of exactly 180,000
        // is not.
        if (lastLoadTime == 0) {
            return false;
        }
        if (System.currentTimeMillis() - lastLoadTime > AUTO_REFRESH_TIME) {
            return true;
        }
        return false;
    }

    /**
     * 激活刷新
     */
    public void activeRefresh() {
        // Refreshes only while this fragment is the visible tab.
        if (getUserVisibleHint()) {
            autoRefresh();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // The null check covers calls that arrive before onCreateView has run initViews.
        if (pullRefreshList != null)
            pullRefreshList.autoRefresh();
    }

    /**
     * 自动刷新装载着用户列表的listview
     */
    public void autoRefreshList() {
        if (isRefreshExpired()) {
            autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the no-location banner registers this fragment as its click listener. The intent
        // targets this app's own details screen in the system settings.
        switch (v.getId()) {
            case R.id.tv_no_location:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivityExp().getPackageName()));
                startActivityForResult(intent, 8);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageName = getString(R.string.fujin);
        View rootView = inflater.inflate(R.layout.fragment_home_nearby, container, false);
        // Inflated separately and attached to the list with setEmptyView only after a response, so
        // a pending first load shows no empty message.
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false);
        initViews(rootView);
        // Covers a tab that was made visible before its view existed, because setUserVisibleHint
        // skips loading until viewInitialized is true.
        if (userVisibleHint) {
            refreshUserList();
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stamps the stop time, so a later setUserVisibleHint(true) can measure staleness against
        // it.
        setLastLoadTime();
    }

    protected void requestUserList(String type) {
        // Hides a previously shown empty view while the new request is pending.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("type", type);
        // The page is always 1, so each refresh replaces the whole list instead of appending to
        // it.
        params.put("page", "1");
        // 获取经纬度
        Location location = getLastLocation();
        if (location != null) {
            params.put("longitude", "" + location.getLongitude());
            params.put("latitude", "" + location.getLatitude());
        }

        // Below Android 6.0 (API 23), the banner follows whether a location fix was found. From
        // 6.0 on, it follows only the coarse-location runtime grant, so the banner can stay hidden
        // even when no coordinates are sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (location != null) {
                noLocationView.setVisibility(View.GONE);
                nearbyListAdapter.setHasLocation(true);
            } else {
                noLocationView.setVisibility(View.VISIBLE);
                nearbyListAdapter.setHasLocation(false);
            }

        } else {

            if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                noLocationView.setVisibility(View.VISIBLE);
                nearbyListAdapter.setHasLocation(false);
            } else {
                noLocationView.setVisibility(View.GONE);
                nearbyListAdapter.setHasLocation(true);
            }
        }

        // The callback hands both success and failure to handleUserListResponse, which owns all
        // list and flag updates.
        AppAsyncHttpHelper.httpsGet("/app/index/user_list.php", params,
                new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean isSuccess, JSONObject response) {
                        handleUserListResponse(isSuccess, response);
                    }
                });
    }

    /**
     * Public so other code can restart the three-minute window. Inside this class, it is called on
     * stop and when the tab is hidden.
     */
    public void setLastLoadTime() {
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisibleHint = isVisibleToUser;
        // A visible tab without a successful load requests once, provided its views exist.
        // Otherwise the load waits for onCreateView.
        if (viewInitialized) {
            if (isVisibleToUser && !dataLoaded) {
                refreshUserList();
            }
        }
        // On becoming visible, a stale list is refreshed even if the request above already ran, so
        // both requests can fire in one call. On hiding, the time is stamped instead.
        if (isVisibleToUser) {
            autoRefreshList();
        } else {
            setLastLoadTime();
        }
    }
}

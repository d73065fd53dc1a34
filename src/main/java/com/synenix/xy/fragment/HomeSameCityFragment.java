/*
 * Shows a pull-to-refresh list of nearby users, with a banner as its first header row. Users come
 * page by page from the user-list endpoint, sent with the device's last network location, and the
 * banner comes from the banner endpoint. onCreateView builds the views, asks for the banner, loads
 * page 1 and registers on EventBus. Pull-down reloads page 1, pull-up asks for pageIndex, and
 * handleUserListResponse merges the results into mUserHomeList, which the adapter reads.
 * lastLoadTime is stamped when the fragment stops or leaves view, and it triggers a reload once
 * more than three minutes have passed.
 */
package com.synenix.xy.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.adatper.SameCityListAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Banner;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.bean.events.FreeVideoCountEvent;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.BannerSameCityManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：首页左边的Fragment<／p>
 */
public class HomeSameCityFragment extends BaseMainFragment implements View.OnClickListener, SameCityListAdapter.OnVoiceClickListener {

    /**
     * Set true when a page comes back empty and false on any non-empty page. While true, pull-up
     * closes the footer without sending a request, and updateFooterLabel shows the no-more text.
     */
    private boolean noMoreData;
    private View emptyView;
    private PullToRefreshListView listView;
    /**
     * Zero means no time has been recorded yet, so isRefreshDue returns false.
     */
    private long lastLoadTime;
    private TextView locationHintView;

    /**
     * Milliseconds, which is three minutes.
     */
    public final static long AUTO_REFRESH_TIME = 180000;
    protected SameCityListAdapter mBaseAdapter;
    protected List<UserHome> mUserHomeList = new ArrayList<>();
    /**
     * Next page for pull-up to request. refreshList sets it to 1, and each parsed non-empty page
     * adds one. For example, once page 1 arrives it becomes 2, so the next pull-up requests page
     * 2.
     */
    private int pageIndex = 1;
    private final String requestType = "2";
    /**
     * Set at the end of initViews, so setUserVisibleHint cannot start a load before listView
     * exists.
     */
    private boolean initialized = false;
    /**
     * Set in the finally block of handleUserListResponse, including the empty-page path.
     */
    private boolean dataLoaded = false;
    private boolean loopEnabled = true;
    private BannerSameCityManager bannerManager;
    /**
     * True only after bannerManager was set up with an activity. Every loop call on bannerManager
     * is guarded by it.
     */
    private boolean bannerShown;
    /**
     * Last value passed to onHiddenChanged. It is recorded only while bannerShown is true and read
     * in onStart.
     */
    private boolean hidden;
    /**
     * Adapter position of the row whose voice was last clicked; it stays 0 until the first click.
     */
    private int voicePosition;
    private RelativeLayout bannerView;


    /**
     * Uses the network provider only when it is enabled. A null result, here or from
     * getLastKnownLocation, makes requestUserList leave out the coordinates.
     */
    private Location findLastLocation() {
        LocationManager locationManager = (LocationManager) LokApp
                .getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return null;
    }

    /**
     * Every failure path hides the header and clears bannerShown. If result is 1 but msg is
     * missing or there is no main activity, the header and bannerShown are left as they were.
     */
    private void handleBannerResponse(View bannerView, boolean success, JSONObject json) {
        if (!success || json.optInt("code") != 200) {
            // 请求失败或返回失败，不再显示头部广告
            bannerShown = false;
            noNeedToShowBanner();
            return;
        }

        try {
            JSONObject jsonObject = json.getJSONObject("data");
            int result = jsonObject.getInt("result");
            if (result == 1) {
                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                if (jsonArray != null) {
                    // data数字非null
                    List<Banner> banners = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<List<Banner>>() {
                            }.getType());
                    MainActivity activity = LokApp.getInstance().getMainActivity();
                    if (activity != null) {
                        // Binds the manager to the activity and the header view, attaches the
                        // ViewPager, supplies the banners and starts the loop.
                        bannerManager.init(activity, bannerView)
                                .attachViewPager(R.id.vp_ad)
                                .setRemoteSource(banners)
                                .startLoop(loopEnabled);
                        bannerShown = true;
                    }
                }
            } else {
                // 不显示头部广告
                noNeedToShowBanner();
                bannerShown = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // json解析失败，不再显示头部广告
            noNeedToShowBanner();
            bannerShown = false;
        }
    }

    /**
     * refreshDir 1 means a pull-down reload of page 1, and 2 means a pull-up append of the given
     * page.
     */
    private void handleUserListResponse(boolean success, JSONObject json, int page, int refreshDir) {
        AppLog.i("aaa", "same city--->" + json);
        // This return comes before the try, so the finally block does not run. The parent
        // animation keeps going and dataLoaded is not set. Resetting the mode to PULL_FROM_START
        // turns off pull-up until a successful refresh sets BOTH again.
        if (!success) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.onRefreshComplete();
            listView.setEmptyView(emptyView);
            return;
        }
        // Stays 0 for a pull-down. For a pull-up it takes the value of getFooterSizeAgain, and the
        // list is scrolled by that amount after the update.
        int offset = 0;
        try {
            JSONObject jsonObject = json.getJSONObject("data");
            JSONArray jsonArray = jsonObject.optJSONArray("msg");
            // An empty page on page 1 clears the old rows. The return still runs the finally
            // block, so the adapter is notified and the refresh indicator closes.
            if (jsonArray == null || jsonArray.length() == 0) {
                if (page == 1) {
                    mUserHomeList.clear();
                }
                listView.setEmptyView(emptyView);
                noMoreData = true;
                updateFooterLabel();
                return;
            }
            noMoreData = false;
            updateFooterLabel();
            List<UserHome> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<UserHome>>() {
            }.getType());
            // The list is cleared only after parsing succeeded, so a malformed page 1 keeps the
            // rows already shown.
            if (page == 1) {
                mUserHomeList.clear();
            }

            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Blocked users are dropped here. A page can therefore add fewer rows than it
                // held, even none, and pageIndex still advances.
                if (!BlockManager.getInstance().isBlocked(list.get(i).getId())) {
                    mUserHomeList.add(list.get(i));
                }
            }
            pageIndex++;
            // Pull-down scrolls to the top and turns pull-up back on. A failed request or
            // autoRefresh leaves the mode at PULL_FROM_START.
            if (refreshDir == 1) {
                listView.getRefreshableView().smoothScrollToPosition(0);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (refreshDir == 2) {
                offset = listView.getFooterSizeAgain();
            }
            final int scrollAmount = offset;
            // Notifying the adapter and closing the indicator are deferred to the list's message
            // queue. The adapter then reads the list after this method has finished changing it.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    mBaseAdapter.notifyDataSetChanged();
                    // 需要隐藏header
                    listView.onRefreshComplete();
                    listView.getRefreshableView().smoothScrollBy(scrollAmount, 650);
                }
            });
            // The cast assumes any parent fragment is a HomeFragment.
            if (getParentFragment() != null) {
                ((HomeFragment) getParentFragment()).stopAnimation();
            }
            dataLoaded = true;
        }
    }

    /**
     * 设置下拉刷新时候的文本提示
     */
    private void configureListLabels() {
        // The list's top margin is the status bar height plus 44dp. The height comes from the
        // system dimen when it exists, and 20dp is used otherwise. For example, a status bar of 63
        // px at a density where 44dp is 132 px gives a 195 px margin.
        int statusBarHeightDefault = ApplicationUtil.dip2px(20);
        int resourceId = getActivityExp().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int androidStatusBarHeight = 0;
        if (resourceId > 0) {
            androidStatusBarHeight = getActivityExp().getResources().getDimensionPixelSize(resourceId);
        } else {
            androidStatusBarHeight = statusBarHeightDefault;
        }

        // The cast assumes the list sits in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.setMargins(params.leftMargin, androidStatusBarHeight + ApplicationUtil.dip2px(44), params.rightMargin, params.bottomMargin);
        listView.setLayoutParams(params);

        // The flags (true, false) pick the header loading layout, and (false, true) on the next
        // block pick the footer.
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getResources().getString(R.string.list_start_pull_label));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));// 刷新时
        startLabels.setReleaseLabel(getResources().getString(R.string.list_start_release_label));// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));// 刷新时
        endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));// 下来达到一定距离时，显示的提示
        // A null drawable removes the footer's loading icon.
        endLabels.setLoadingDrawable(null);
    }


    /**
     * Must run before anything touches listView or bannerView. onCreateView calls it ahead of
     * requestBanner and refreshList.
     */
    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        ListView actualListView = listView.getRefreshableView();
        LayoutInflater inflater = LayoutInflater.from(getActivityExp());
        bannerView = (RelativeLayout) inflater.inflate(
                R.layout.activity_banner, actualListView, false);
        // The banner is a header row of the inner ListView, so it scrolls with the users. This
        // shifts row positions, which the item click handler accounts for.
        actualListView.addHeaderView(bannerView);
        locationHintView = (TextView) rootView.findViewById(R.id.tv_no_location);
        locationHintView.setOnClickListener(this);

        mBaseAdapter = new SameCityListAdapter(getActivityExp(), mUserHomeList, this, getParentFragmentManager());
        listView.setAdapter(mBaseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (pull-to-refresh and banner) come first, so list row n maps to
                // mUserHomeList index n minus the header count.
                UserHome userHome = mUserHomeList.get(position - ((ListView) parent).getHeaderViewsCount());
                ChatUser chatUser = null;
                MainActivity mainActivity = LokApp.getInstance().getMainActivity();
                // Reuses the chat manager's existing target when there is one, and otherwise
                // builds a minimal ChatUser. Both paths assume the id is a decimal integer.
                chatUser = mainActivity.getChatManager().getChatTarget(Integer.parseInt(userHome.getId()));
                if (chatUser == null) {
                    chatUser = new ChatUser();
                    chatUser.mHeadImageUrl = userHome.getHead_image();
                    chatUser.mId = Integer.parseInt(userHome.getId());
                    chatUser.mNickname = userHome.getNickname();
                }
                Bundle bundle = new Bundle();
                // The chat screen receives the target as JSON under the key jsonChatTarget.
                bundle.putString("jsonChatTarget", new Gson().toJson(chatUser));
                ApplicationUtil.jumpToActivity(getActivityExp(), ChatActivity.class, bundle);
            }
        });

        /* 监听滑动事件，第一个可见条目（去掉头部）越过正在播放语音的条目时，停止播放语音 */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, with voicePosition 3, a first visible item of 5 gives 4 > 3, so
                // playback stops. A first visible item of 4 gives 3, which does not.
                if (firstVisibleItem - 1 > voicePosition) {
                    stopListVoice();
                }
            }
        });


        // OnRefreshListener2 gives separate callbacks for pulling down at the top and pulling up
        // at the bottom.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once noMoreData is set, pull-up only closes the footer, and no request is made
                // until a non-empty page clears the flag.
                if (noMoreData) {
                    listView.onRefreshComplete();
                    return;
                }
                loadMoreData();
            }
        });
        configureListLabels();
        initialized = true;
    }

    /**
     * pageIndex is not changed here; it advances only when a non-empty page has been parsed.
     */
    private void loadMoreData() {
        requestUserList(requestType, pageIndex, 2);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Reset before the request, so the response to page 1 moves pageIndex on to 2.
        pageIndex = 1;
        requestUserList(requestType, 1, 1);
    }

    /**
     * bannerManager is assigned before the request so that handleBannerResponse and the lifecycle
     * methods have it.
     */
    private void requestBanner(final View bannerView) {
        bannerManager = BannerSameCityManager.getInstance();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        AppAsyncHttpHelper.httpsGet("/app/index/banner.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject json) {
                handleBannerResponse(bannerView, success, json);
            }
        });
    }

    /**
     * Switches the footer's three texts between the no-more message and the normal pull-up labels.
     */
    private void updateFooterLabel() {
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        if (noMoreData) {
            endLabels.setPullLabel(getResources().getString(R.string.nomore));// 刚下拉时，显示的提示
            endLabels.setRefreshingLabel(getResources().getString(R.string.nomore));// 刷新时
            endLabels.setReleaseLabel(getResources().getString(R.string.nomore));// 下来达到一定距离时，显示的提示
        } else {
            endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));// 刚下拉时，显示的提示
            endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));// 刷新时
            endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));// 下来达到一定距离时，显示的提示
        }
        endLabels.setLoadingDrawable(null);
    }

    /**
     * Returns false until lastLoadTime is set. After that it returns true once more than 180000 ms
     * have passed, so a stamp at t checked at t + 200000 is due.
     */
    private boolean isRefreshDue() {

        if (lastLoadTime == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - lastLoadTime > AUTO_REFRESH_TIME;
        }
    }

    /**
     * 下拉刷新动画
     */
    @Override
    public void activeRefresh() {
        // Skipped unless the fragment's user-visible hint is true.
        if (getUserVisibleHint()) {
            autoRefresh();
        }
    }

    public void autoRefresh() {
        if (listView != null) {
            listView.autoRefresh();
            // Pull-up stays disabled until a successful pull-down sets the mode back to BOTH.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void autoRefreshList() {
        // Refreshes only when isRefreshDue returns true.
        if (isRefreshDue()) {
            autoRefresh();
        }
    }

    @Override
    public void clearMsg() {

    }

    @Override
    public void sendRingMsg() {

    }

    /**
     * Hides the header row's content. The row stays in the ListView with visibility GONE.
     */
    public void noNeedToShowBanner() {
        bannerView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens this app's system details screen with request code 8, where the user can grant the
        // location permission.
        if (id == R.id.tv_no_location) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivityExp().getPackageName()));
            startActivityForResult(intent, 8);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // pageName is inherited from the base fragment.
        pageName = getString(R.string.same_city);
        View v = inflater.inflate(R.layout.fragment_home_left, container, false);
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false);
        // Order matters: requestBanner needs bannerView, and the response to refreshList uses
        // listView, both of which initViews creates.
        initViews(v);
        requestBanner(bannerView);
        refreshList();
        try {
            //注册事件总线
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration made in onCreateView.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loop is cancelled only if the banner was set up.
        if (bannerShown) {
            bannerManager.cancelLoop();
        }
    }

    /**
     * 监听屏蔽列表更新的消息
     */
    @Subscribe
    public void onEventBlockChange(BlockBean bean) {
        // The default thread mode delivers the event on the thread that posted it, so the reload
        // starts there.
        refreshList();
    }

    /**
     * 处理免费视频次数改变的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeVideoCountUpdate(FreeVideoCountEvent freeVideoCountEvent) {
        // Only a count that has dropped to zero is applied. Other values, or a null event, are
        // ignored.
        if (freeVideoCountEvent == null || freeVideoCountEvent.free_video_count != 0) {
            return;
        }
        boolean dataChanged = false;
        for (int i = 0; i < mUserHomeList.size(); i++) {
            UserHome userHome = mUserHomeList.get(i);
            if (userHome == null) {
                continue;
            }
            String userId = userHome.getId();
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            // Ids are compared as strings. Only the first matching row is updated before the loop
            // stops.
            if (userId.equals(freeVideoCountEvent.uid)) {
                userHome.setFree_video_count(freeVideoCountEvent.free_video_count);
                dataChanged = true;
                break;
            }
        }
        if (dataChanged && mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Without a banner, this returns early, so neither hidden nor autoRefresh is touched.
        if (!bannerShown) {
            return;
        }
        if (hidden) {
            bannerManager.pauseLoop();
        } else {
            bannerManager.startLoop(loopEnabled);
        }
        this.hidden = hidden;
        // Runs on both hiding and showing.
        autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop resumes only if the fragment was not last reported as hidden.
        if (bannerShown && !hidden) {
            bannerManager.startLoop(loopEnabled);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerShown) {
            bannerManager.pauseLoop();
            // lastLoadTime is stamped here only when the banner is shown.
            setLastLoadTime();
        }
    }

    @Override
    public void onVoiceClick(int position) {
        // Called by the adapter, and read by the scroll listener to decide when to stop playback.
        voicePosition = position;
    }

    /**
     * Sends uid, type and page, plus longitude and latitude as strings when a location fix exists.
     */
    protected void requestUserList(String type, final int page, final int refreshDir) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        AppUser appUser = AppUser.getInstance();
        params.put("uid", String.valueOf(appUser.getUser().getId()));
        params.put("type", type);
        params.put("page", String.valueOf(page));

        Location lastLocation = findLastLocation();
        if (lastLocation != null) {
            params.put("longitude", "" + lastLocation.getLongitude());
            params.put("latitude", "" + lastLocation.getLatitude());
        }
        AppLog.i("aaa", "same city" + " -- params:" + params);
        // The callback gets the page and refreshDir of this call, so responses arriving out of
        // order still use their own values.
        AppAsyncHttpHelper.httpsGet("/app/index/user_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject json) {
                handleUserListResponse(success, json, page, refreshDir);
            }
        });
    }

    @Override
    public void setLastLoadTime() {
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the fragment becomes visible after its views exist but before any response
        // has set dataLoaded.
        if (initialized && isVisibleToUser && !dataLoaded) {
            refreshList();
        }
        if (isVisibleToUser) {
            autoRefreshList();
        } else {
            // Leaving view stamps the time, which autoRefreshList compares against later, and
            // stops any playing voice.
            setLastLoadTime();
            stopListVoice();
        }
    }

    public void stopListVoice() {
        if (mBaseAdapter != null) {
            mBaseAdapter.stopPlayVoice();
        }
    }
}

package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.synenix.xy.R;
import com.synenix.xy.activity.DynamicVideoActivity;
import com.synenix.xy.adatper.ProfileVideoAdapter;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ShareDataManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged grid of anchor videos with pull-to-refresh. Entries whose anchor is blocked are filtered
 * out on every load.
 */
public class DynamicRightFragment extends BaseFragment {

    private PullToRefreshGridView listView;

    private View emptyView;
    // 适配器
    private ProfileVideoAdapter adapter;
    //所有的视频列表
    private List<VideoModel> videos = new ArrayList<>();

    private int page = 1;
    private boolean bottomReached;

    private void initListView(View view) {
        listView = (PullToRefreshGridView) view.findViewById(R.id.gv_video);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicVideoActivity.start(getActivityExp(), videos, position);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting to page 1 makes handleVideoResponse clear the list before appending.
                page = 1;
                requestVideos();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (bottomReached) {// 已经在最底部，不用重复加载
                    refreshView.onRefreshComplete();
                    return;
                }

                // page is advanced before the request and is set back when the request fails.
                page++;
                requestVideos();
            }
        });

        requestVideos();
    }

    private void requestVideos() {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("page", page + "");
        params.put("type", "3");
        // first_id, the id of the current top entry, is sent only for pages after the first and
        // only when the list is non-empty.
        if (page > 1 && videos != null && videos.size() > 0) {
            params.put("first_id", videos.get(0).getId() + "");
        }
        AppAsyncHttpHelper.httpsGet("/api/anchorVideo/getList", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isOk, JSONObject ret) {
                // The refresh spinner is stopped before handling, so it also stops when handling
                // returns early.
                listView.onRefreshComplete();
                handleVideoResponse(isOk, ret);
            }
        });
    }

    private void handleVideoResponse(boolean isOk, JSONObject ret) {
        // Responses that arrive after the fragment has left its activity are dropped.
        if (getActivityExp() == null) {
            return;
        }
        if (!isOk) {
            if (page > 1) {
                page--;
            }
            listView.setEmptyView(emptyView);
            ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
        } else {
            DynamicLeftFragment.printMsg("================> 视频列表数据: \n" + (ret != null ? ret.toString() : ""));
            if (ret != null && ret.optJSONObject("data") != null) {
                JSONObject data = ret.optJSONObject("data");

                int isBottom = data.optInt("is_bottom");
                // This is overwritten on every successful response, so a pull-down that returns
                // is_bottom 0 re-enables paging.
                bottomReached = (isBottom == 1);

                ShareDataManager.getInstance().setToday_private_video_count(data.optInt("today_private_video_count"));

                JSONArray videoArr = data.optJSONArray("msg");
                List<VideoModel> list = new Gson().fromJson(videoArr.toString(), new TypeToken<List<VideoModel>>(){}.getType());
                // Only page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    videos.clear();
                }
                for (int i = 0; i < list.size(); i++) {
                    if(BlockManager.getInstance().isBlocked(list.get(i).getAnchor_id())) {
                        continue;
                    }
                    videos.add(list.get(i));
                }
                if (videos.size() > 0){
                    bindAdapter();
                } else {
                    if (listView != null) {
                        listView.setEmptyView(emptyView);
                    }
                }
                updateLoadingLabels();
            }
        }
    }


    /**
     * 更改下拉刷新的提示
     */
    private void updateLoadingLabels() {
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        if (bottomReached) {
            endLabels.setPullLabel(getResources().getString(R.string.nomore));
            endLabels.setRefreshingLabel(getResources().getString(R.string.nomore));
            endLabels.setReleaseLabel(getResources().getString(R.string.nomore));
        } else {
            endLabels.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            endLabels.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            endLabels.setReleaseLabel(getResources().getString(R.string.list_end_release_label));

        }
    }


    public static DynamicRightFragment newInstance() {
        Bundle args = new Bundle();
        DynamicRightFragment fragment = new DynamicRightFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /***
     * 绑定列表适配器
     */
    public void bindAdapter() {
        if (listView == null) {
            return;
        }
        // The adapter is created once over the shared videos list. Later calls pass the same list
        // again and notify.
        if (adapter == null) {
            adapter = new ProfileVideoAdapter(videos, getContext(), 1);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(videos);
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The check prevents double registration when the view is recreated. Unregistering
            // happens in onDestroy, not when the view is destroyed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View view = inflater.inflate(R.layout.fragment_dynamic_right, container, false);
        emptyView = inflater.inflate(R.layout.home_list_empty, container,
                false);
        initListView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventBlockChange(BlockBean blockBean) {
        // Any BlockBean event puts the grid back into its refreshing state.
        listView.setRefreshing(true);
    }

    public void onRefresh() {
        if (listView != null) {
            listView.getRefreshableView().smoothScrollToPosition(0);
            // The mode is narrowed to pull-from-start before auto-refresh, and nothing in this
            // class widens it again.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.autoRefresh();
        }
    }

    /**
     * Replaces the whole list with data minus blocked anchors. page and bottomReached are left as
     * they were.
     */
    public void refreshData(List<VideoModel> data) {
        if (videos == null) {
            return;
        }
        videos.clear();
        for (int i = 0; i < data.size(); i++) {
            if(BlockManager.getInstance().isBlocked(data.get(i).getAnchor_id())) {
                continue;
            }
            videos.add(data.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a two-column grid of a user's videos, fetched page by page from the server with
 * pull-to-refresh and load-more, and opens a video player on a tap. onCreateView reads the user id
 * and msg JSON from the UserCallBean argument. initViews then wires the refresh layout and starts
 * an automatic refresh, which sends the first request. requestVideoList serves both refresh and
 * load-more. Its callback and the EventBus handlers change videoList in place and then notify the
 * adapter. The follow flag set through refreshFollow is passed with the list into
 * DynamicVideoActivity.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.activity.DynamicVideoActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.adatper.UserVideoAdapter;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.bean.events.MediaUpdateEvent;
import com.synenix.xy.bean.events.RefreshVideoEvent;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.decoration.UserDetailAlbumItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements UserVideoAdapter.VideoCallBack {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    private List<VideoModel> videoList;
    private UserVideoAdapter adapter;

    /**
     * This is the page the next load-more request sends. A refresh always requests page 1.
     */
    private int page = 1;
    /**
     * Taken from msg.id of the argument JSON and sent as user_id; stays null if msg is missing.
     */
    private String anchorId;
    /**
     * Holds only the msg object, not the whole details JSON, and is passed to the video player on
     * a tap.
     */
    private String userDetailsJson;
    /**
     * dataInitialized only records that initData ran; loading itself is started by autoRefresh in
     * initViews.
     */
    private boolean isFollowed, viewCreated = false, dataInitialized = false;
    private View emptyTipView;

    /**
     * Parse errors are printed and leave userDetailsJson, anchorId and isFollowed at their
     * defaults. isFollowed is true only when getFollow() returns 1.
     */
    private void parseArguments() {
        if (getArguments() != null) {
            UserCallBean callBean = (UserCallBean) getArguments().getSerializable("param_user_details_info");
            if (callBean != null) {
                String data = callBean.getData();
                try {
                    JSONObject dataJson = new JSONObject(data);
                    if (dataJson.optJSONObject("msg") != null) {
                        userDetailsJson = dataJson.optJSONObject("msg").toString();
                        anchorId = dataJson.optJSONObject("msg").optString("id");
                        isFollowed = callBean.getFollow() == 1;
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same argument key as UserDetailsFragment, so the same kind of UserCallBean can be
     * handed to both.
     */
    public static VideoFragment newInstance(UserCallBean callBean) {
        Bundle args = new Bundle();
        args.putSerializable("param_user_details_info", callBean);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_album_video, container, false);
        // Arguments are parsed before initViews because the autoRefresh started there leads to a
        // request that sends anchorId.
        parseArguments();
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(com.zenvoza.meet.R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.iv_empty);
        emptyTipView = rootView.findViewById(R.id.tv_empty_tip);

        // videoList is created once and afterwards only cleared or appended to, with
        // notifyDataSetChanged after each change.
        videoList = new ArrayList<>();
        adapter = new UserVideoAdapter(getActivityExp(), videoList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivityExp(), 2));
        recyclerView.addItemDecoration(new UserDetailAlbumItemDecoration(ApplicationUtil.dip2px(8)));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(layout -> refresh());
        refreshLayout.setOnLoadMoreListener(layout -> loadMore());
        // autoRefresh triggers the refresh listener, so the first page is fetched without a user
        // pull.
        refreshLayout.autoRefresh();

        viewCreated = true;
    }

    private void initData() {
        dataInitialized = true;
    }

    /**
     * Load-more sends the stored page, while refresh always sends page 1.
     */
    private void loadMore() {
        requestVideoList(false);
    }

    private void refresh() {
        requestVideoList(true);
    }

    private void registerEventBus() {
        try {
            // The isRegistered check keeps a second onViewCreated on the same instance from
            // registering it twice, which EventBus rejects; unregistering happens only in
            // onDestroy.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
    }

    /**
     * 更新视频点赞状态事件
     *
     * @param mediaUpdateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeStatus(MediaUpdateEvent mediaUpdateEvent) {
        try {
            // Only events from a video update apply to this list.
            if (mediaUpdateEvent == null || mediaUpdateEvent.getFrom() != MediaUpdateEvent.TYPE_FROM_VIDEO) {
                return;
            }
            if (adapter == null || videoList == null) {
                return;
            }
            for (int i = 0; i < videoList.size(); i++) {
                VideoModel model = videoList.get(i);
                if (model == null) {
                    continue;
                }
                // Matches on id and stops at the first hit. Type 1 adds one to the like count, any
                // other type subtracts one, and is_click takes the event's type. For example, a
                // click count of 10 with type 1 gives 11 and is_click 1.
                if (model.getId() == mediaUpdateEvent.getId()) {
                    model.setClick(mediaUpdateEvent.getType() == 1 ? model.getClick() + 1 : model.getClick() - 1);
                    model.setIs_click(mediaUpdateEvent.getType());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideo(RefreshVideoEvent RefreshVideoEvent) {
        try {
            // Only events for this fragment's anchorId affect the grid, and they redraw the
            // existing items without refetching.
            if (anchorId.equals(RefreshVideoEvent.getAnchorId())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The subscription ends in onDestroy, not onDestroyView, so events keep updating
            // videoList for as long as the fragment instance lives.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 刷新关注状态并加载更多
     *
     * @param isFollowed
     */
    public void refreshData(boolean isFollowed) {
        // Updates the flag, then fetches the next page rather than reloading from page 1.
        refreshFollow(isFollowed);
        loadMore();
    }

    // 刷新关注状态
    public void refreshFollow(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public void onItemClick(VideoModel videoData, int position) {
        // When the host is UserDetailsActivity and its tryToRing returns true, the tap is consumed
        // and the player is not opened.
        if (getActivityExp() != null && getActivityExp() instanceof UserDetailsActivity) {
            if (((UserDetailsActivity) getActivityExp()).tryToRing()) {
                return;
            }
        }
        // Passes the whole loaded list and the tapped position, together with the msg JSON and the
        // follow flag.
        DynamicVideoActivity.start(getActivityExp(), videoList, position, userDetailsJson, isFollowed, 4, 1);
    }

    private void requestVideoList(boolean isRefresh) {
        AppLog.i("bbb", "VideoFragment -------- initData");
        AsyncHttpHelper.RequestParams queryMap = new AsyncHttpHelper.RequestParams();
        queryMap.put("user_id", anchorId);
        // requestPage is fixed when the request is sent, so the callback advances from the page
        // actually requested. For example, a refresh asks for page 1 and success sets page to 2; a
        // later load-more then asks for 2 and sets 3.
        final int requestPage = isRefresh ? 1 : page;
        queryMap.put("page", String.valueOf(requestPage));
        AppAsyncHttpHelper.httpsGet("/app/mailbox/video_list.php", queryMap, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject jsonObject) {
                // The spinner is closed first, before any early return, so a failure or a reply
                // after the activity is gone still ends the refresh or load-more state.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // Advances past the requested page on every successful callback, including empty
                // pages, before anything else is checked.
                if (success) {
                    page = requestPage + 1;
                }

                if (getActivityExp() == null) {
                    return;
                }

                if (!success) {
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                    return;
                }

                AppLog.i(DynamicLeftFragment.TAG, "================> 个人视频列表数据: 当前用户：" + (AppUser.getInstance().getUser().getSuperNoble() == 1 ? "SVIP" : AppUser.getInstance().getUser().getNoble() == 1 ? "VIP" : "普通用户"));
                if (jsonObject != null) {
                    DynamicLeftFragment.printMsg(jsonObject.toString());
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        JSONArray msg = data.optJSONArray("msg");
                        if (msg != null && msg.length() != 0) {
                            int len = msg.length();
                            JSONObject videoJson;
                            VideoModel videoModel;
                            // A refresh clears the old items only once new items have arrived, so
                            // the grid keeps showing them until then.
                            if (isRefresh)
                                videoList.clear();
                            for (int i = 0; i < len; i++) {
                                videoJson = msg.optJSONObject(i);
                                if (videoJson == null)
                                    continue;
                                videoModel = new VideoModel(videoJson);
                                videoList.add(videoModel);
                            }
                            adapter.notifyDataSetChanged();
                            emptyTipView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // On a refresh, an empty or missing msg clears the grid and shows both
                            // empty views. On load-more it leaves the list and the empty views as
                            // they were.
                            if (isRefresh) {
                                videoList.clear();
                                adapter.notifyDataSetChanged();
                                emptyTipView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only calls initData, which sets dataInitialized; becoming visible does not fetch
        // anything itself.
        if (viewCreated) {
            if (isVisibleToUser) {
                if (!dataInitialized) {
                    initData();
                }
            }
        }
    }
}

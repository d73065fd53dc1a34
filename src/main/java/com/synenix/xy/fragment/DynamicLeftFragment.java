/*
 * Plays one CacheVideoView at a time inside a vertically paging RecyclerView. onCreateView fills
 * models from the arguments or from the first network page, and the ViewPagerLayoutManager
 * callbacks drive playback. A newly selected page calls playAt, which detaches the shared player
 * through stopVideo and reattaches it to that page's container. Reaching the bottom of a network
 * feed requests the next page. currentPosition, page, loading and requestSeq are shared with
 * onRefresh, so a refresh restarts paging from page 1 and replies to older requests are ignored.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.adatper.RecyclerPageAdapter;
import com.synenix.xy.bean.VideoModel;
import com.synenix.xy.table.BlockManager;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.VideoManager;
import com.synenix.xy.widget.recyclerpage.CacheVideoView;
import com.synenix.xy.widget.recyclerpage.OnViewPagerListener;
import com.synenix.xy.widget.recyclerpage.ViewPagerLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen vertical video feed. With a list it plays that list from a position
 * (DynamicVideoActivity, VideoActivity); without one it pages the feed of its tab (1 popular,
 * 2 newest) from the video list endpoint.
 */
public class DynamicLeftFragment extends BaseMainFragment implements View.OnClickListener {

    public static final String TAG = "DynamicLeftFragment";

    private RecyclerView recyclerView;
    private RecyclerPageAdapter adapter;
    private CacheVideoView videoView;
    private ImageView headImage;
    private TextView nameText;
    private final List<VideoModel> models = new ArrayList<>();
    /**
     * Index of the page holding the player, or -1 when nothing is attached; stopVideo resets it
     * and playAt sets it.
     */
    private int currentPosition = -1;
    private int tabType;
    /**
     * 1 hides the head image and nickname on every page.
     */
    private int forbidHead;
    /**
     * 1-based page of the network feed; after a failed later page it is rolled back by one, so the
     * next bottom reach asks for the same page again.
     */
    private int page = 1;
    /**
     * Taken from is_bottom of the latest reply; while true, no further pages are requested.
     */
    private boolean bottomReached;
    private boolean loading;
    /**
     * Incremented for each request; a reply whose number is no longer current is dropped.
     */
    private int requestSeq;

    public static DynamicLeftFragment newInstance(int from, List<VideoModel> list, int position, String userInfo, int forbidHead) {
        return newInstance(from, list, position, userInfo, forbidHead, 0);
    }

    public static DynamicLeftFragment newInstance(int from, List<VideoModel> list, int position, String userInfo, int forbidHead, int tabType) {
        DynamicLeftFragment fragment = new DynamicLeftFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        if (list != null) {
            // The list object itself must implement Serializable or this cast throws; an ArrayList
            // does.
            args.putSerializable("list", (Serializable) list);
        }
        args.putInt("position", position);
        args.putString("userInfo", userInfo);
        args.putInt("forbidHead", forbidHead);
        args.putInt("tabType", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    public static void printMsg(String msg) {
        AppLog.i(TAG, msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_left, container, false);
        recyclerView = view.findViewById(R.id.rv_video);
        headImage = view.findViewById(R.id.iv_head);
        nameText = view.findViewById(R.id.tv_nickname);
        headImage.setOnClickListener(this);
        // A single player per view is moved between pages instead of one per item, and it loops
        // the current video.
        videoView = new CacheVideoView(requireContext());
        videoView.setLooping(true);

        Bundle args = getArguments();
        tabType = args.getInt("tabType");
        forbidHead = args.getInt("forbidHead");
        // tabType 1 starts visible, while 0 (a passed list) and 2 do not; the flag only matters
        // under DynamicTabFragment, as isShowing shows.
        mFragmentVisible = tabType == 1;
        List<VideoModel> list = (List<VideoModel>) args.getSerializable("list");
        if (list != null) {
            models.addAll(list);
        }
        // The adapter wraps the same models list, so adding or clearing models followed by
        // notifyDataSetChanged updates the pages.
        adapter = new RecyclerPageAdapter(R.layout.item_dynamic_video, models);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first page is attached but not laid out yet: play it once the layout is done.
                recyclerView.post(() -> playAt(layoutManager.findFirstVisibleItemPosition()));
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that owns the player stops it, so releasing a neighbouring page
                // leaves playback alone.
                if (position == currentPosition) {
                    stopVideo();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playAt(position);
                // Paging applies only to a network feed (no list argument), never after the last
                // page and never while a request is running.
                if (isBottom && list == null && !bottomReached && !loading) {
                    page++;
                    requestVideos();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (list != null) {
            // A passed list is shown as given, starting at the requested position, and is never
            // paged.
            recyclerView.scrollToPosition(args.getInt("position"));
        } else {
            requestVideos();
        }
        return view;
    }

    private void requestVideos() {
        if (loading) {
            return;
        }
        loading = true;
        // Captures this request's number so its reply can tell whether a newer request has
        // replaced it.
        final int seq = ++requestSeq;
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("page", page + "");
        params.put("type", tabType + "");
        // Later pages send the id of the first loaded video; with models empty it is left out.
        if (page > 1 && models.size() > 0) {
            params.put("first_id", models.get(0).getId() + "");
        }
        AppAsyncHttpHelper.httpsGet("/api/anchorVideo/getList", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isOk, JSONObject ret) {
                if (seq != requestSeq) {
                    return;
                }
                // Cleared only by the current request's reply; a stale reply leaves loading as the
                // newer request set it.
                loading = false;
                // A null activity means the fragment is detached, so the reply is dropped once
                // loading has been cleared.
                if (getActivityExp() == null) {
                    return;
                }
                if (!isOk || ret == null || ret.optJSONObject("data") == null) {
                    // Undoes the increment from onPageSelected; page 1 is never decremented, so
                    // page stays at least 1.
                    if (page > 1) {
                        page--;
                    }
                    ApplicationUtil.showToast(getActivityExp(), getResources().getString(R.string.network_err));
                    return;
                }
                printMsg("video list: " + ret);
                JSONObject data = ret.optJSONObject("data");
                // is_bottom 1 marks the final page; any other value or a missing key allows more
                // requests.
                bottomReached = data.optInt("is_bottom") == 1;
                JSONArray array = data.optJSONArray("msg");
                // A missing msg array becomes an empty list, so a page-1 reply still clears the
                // feed.
                List<VideoModel> list = array == null ? new ArrayList<VideoModel>()
                        : new Gson().<List<VideoModel>>fromJson(array.toString(), new TypeToken<List<VideoModel>>() {}.getType());
                // Page 1 replaces the feed, so the player is detached and currentPosition reset
                // before the models are cleared.
                if (page == 1) {
                    stopVideo();
                    models.clear();
                }
                for (VideoModel model : list) {
                    // Videos from blocked anchors are filtered out on every page, so positions
                    // count only the videos shown.
                    if (!BlockManager.getInstance().isBlocked(model.getAnchor_id())) {
                        models.add(model);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A private video (is_show 0) plays for a non-VIP only once per session and only while the
     * day's free private views last; otherwise membership opens.
     */
    private void playAt(int position) {
        // Ignores out-of-range positions, the page already playing and calls while the fragment is
        // not showing; with an empty list nothing plays.
        if (position < 0 || position >= models.size() || position == currentPosition || !isShowing()) {
            return;
        }
        stopVideo();
        currentPosition = position;
        VideoModel model = models.get(position);
        nameText.setText(model.getNickname());
        ImageHelper.loadCircleImage(model.getHead_image(), headImage, R.drawable.ic_head_female);
        headImage.setVisibility(forbidHead == 1 ? View.GONE : View.VISIBLE);
        nameText.setVisibility(forbidHead == 1 ? View.GONE : View.VISIBLE);
        // The user's own videos, matched by comparing the user id as a string with anchor_id, are
        // never gated.
        boolean mine = String.valueOf(AppUser.getInstance().getUser().getId()).equals(model.getAnchor_id());
        if (model.getIs_show() == 0 && AppUser.getInstance().getUser().getVip() == 0 && !mine
                && !VideoManager.getInstance().hasPlayed(model.getId())) {
            // With a count of 2, two different private videos play and the third opens membership;
            // a video for which hasPlayed is true skips the check and uses no count.
            int freeCount = ShareDataManager.getInstance().getToday_private_video_count();
            if (freeCount <= 0) {
                // An empty anchor_id is passed to membership as 0.
                ApplicationUtil.goToMembershipActivity(getActivityExp(), 0, TextUtils.isEmpty(model.getAnchor_id()) ? 0 : Integer.parseInt(model.getAnchor_id()));
                return;
            }
            ShareDataManager.getInstance().setToday_private_video_count(freeCount - 1);
        }
        // Returns without playing when the page has no bound view holder at this position.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        // Marks the video played, increments its local click count and reports the view before
        // playback starts.
        VideoManager.getInstance().addVideo(model.getId());
        model.setClick(model.getClick() + 1);
        FunctionUtils.uploadUserBehavior(model.getAnchor_id(), model.getId() + "");
        ((FrameLayout) holder.itemView.findViewById(R.id.fl_video_container)).addView(videoView);
        videoView.setUrl(model.getUrl());
        if (isShowing()) {
            videoView.start();
        }
    }

    /**
     * In the feed tabs only the tab on screen plays (and counts a visit); the first tab is the one shown at start.
     */
    private boolean isShowing() {
        Fragment parent = getParentFragment();
        // Outside a DynamicTabFragment the feed always counts as showing; inside one, both the
        // visibility flag and the parent's hidden state must allow it.
        return !(parent instanceof DynamicTabFragment) || mFragmentVisible && !parent.isHidden();
    }

    private void stopVideo() {
        // Released before it is detached; resetting currentPosition to -1 lets playAt play the
        // same index again later.
        videoView.release();
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        currentPosition = -1;
    }

    public void setVideoPlayStatus(boolean play) {
        // Null before onCreateView has created the player.
        if (videoView == null) {
            return;
        }
        if (play) {
            // Only a player attached to a page is resumed; a detached one is left alone.
            if (videoView.getParent() != null) {
                videoView.start();
            }
        } else {
            videoView.pause();
        }
    }

    public void onRefresh() {
        // Only network feeds refresh; a passed list or missing arguments returns at once.
        if (getArguments() == null || getArguments().getSerializable("list") != null) {
            return;
        }
        page = 1;
        // Forcing loading false lets the refresh start even while an older request is running; the
        // requestSeq bump inside requestVideos then discards that older reply.
        loading = false;
        recyclerView.scrollToPosition(0);
        requestVideos();
    }

    public List<VideoModel> getModelList() {
        return models;
    }

    @Override
    public void onClick(View v) {
        // Without an attached page there is no anchor whose details could be opened.
        if (v.getId() == R.id.iv_head && currentPosition >= 0) {
            UserDetailsActivity.start(getActivityExp(), models.get(currentPosition).getAnchor_id(), 2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setVideoPlayStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a swipe the pager resumes this page before DynamicTabFragment marks it visible.
        recyclerView.post(() -> {
            // Checked again after posting, because the fragment may have paused or been hidden in
            // the meantime.
            if (!isResumed() || !isShowing()) {
                return;
            }
            // With no attached page the first visible page is played; otherwise the paused player
            // resumes.
            if (currentPosition < 0) {
                playAt(((ViewPagerLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
            } else {
                setVideoPlayStatus(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view; onCreateView creates a fresh one.
        videoView.release();
    }

    @Override
    public void setLastLoadTime() {
    }

    /**
     * Both refresh hooks from the host restart the network feed from page 1 through onRefresh.
     */
    @Override
    public void activeRefresh() {
        onRefresh();
    }

    @Override
    public void autoRefreshList() {
        onRefresh();
    }

    @Override
    public void sendRingMsg() {
    }

    @Override
    public void clearMsg() {
    }
}

/*
 * Base for paged lists of users, loaded from the followlist endpoint. onCreateView finds the
 * pull-to-refresh list and inflates error and no-data views that are not attached to a parent. A
 * subclass then sets mBaseAdapter over followUserList and calls requestFollowList with its action
 * after changing PAGE. handleFollowResponse replaces the list on page 1, appends on later pages,
 * then swaps the empty view and pull mode. The list object is shared with the adapter, so it is
 * changed in place and never reassigned.
 */
package com.synenix.xy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.synenix.xy.adatper.FollowListBaseAdapter;
import com.synenix.xy.bean.FollowUser;
import com.synenix.xy.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowBaseFragment extends BaseFragment {

    /**
     * The reload button on the error view hides that view and starts a new pull-down refresh.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.btn_reload) {
                errorView.setVisibility(View.GONE);
                //重新加载数据
                mPullToRefreshListView.autoRefresh();
            }
        }
    };
    protected PullToRefreshListView mPullToRefreshListView;
    protected FollowListBaseAdapter mBaseAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place so the adapter sees every
     * update.
     */
    protected List<FollowUser> followUserList;
    /**
     * Page number sent with the next request, starting at 1. Subclasses reset it to 1 on pull-down
     * and raise it on pull-up.
     */
    protected int PAGE;
    /**
     * Both views are inflated without a parent and appear only when set as the list's empty view.
     */
    protected View noDataView;
    protected View errorView;

    public FollowBaseFragment() {
        this.PAGE = 1;
        this.followUserList = new ArrayList<>();
    }

    /**
     * Hook for subclasses; returning true switches the no-data tip to a different text.
     */
    protected boolean isFollowRight() {
        return false;
    }

    private void initLoadingLayout() {
        // The labels apply only to the start (pull-down) loading layout, not the end one.
        ILoadingLayout proxy = this.mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        proxy.setPullLabel(this.getString(R.string.pull_bottom_tips));
        proxy.setRefreshingLabel(this.getString(R.string.loading));
        proxy.setReleaseLabel(this.getString(R.string.star_loading));
    }

    /**
     * Pull-up stays off until the first page loads, when the response handler switches the mode to
     * BOTH.
     */
    protected void autoRefresh() {
        this.mPullToRefreshListView.autoRefresh();
        this.mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    protected void jump2UserDetailsActivityByUserId(String id) {
        Intent intent = new Intent(this.getContext(), UserDetailsActivity.class);
        intent.putExtra("USER_ID", id);
        // Request code 36 lets a subclass's onActivityResult pick out returns from the details
        // screen.
        this.startActivityForResult(intent, 36);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mBaseAdapter is not set here. A subclass must set it before any response arrives,
        // because the handler calls it.
        View rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        this.mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        this.errorView = inflater.inflate(R.layout.partial_common_error, container, false);
        this.noDataView = inflater.inflate(R.layout.partial_common_no_data, container, false);

        TextView tv_follow_tip = (TextView) noDataView.findViewById(com.zenvoza.meet.R.id.tv_follow_tip);
        if (isFollowRight()) {
            tv_follow_tip.setText(R.string.find_someone_you_like);
        }

        this.errorView.findViewById(R.id.btn_reload).setOnClickListener(this.mOnClickListener);
        this.initLoadingLayout();
        return rootView;
    }

    protected void requestFollowList(String action) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // The page goes out as a decimal string; for example, PAGE 3 sends page=3.
        params.put("page", "" + this.PAGE);
        params.put("action", action);
        AppAsyncHttpHelper.httpsGet("/app/user/followlist.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            public void onHttpListener(boolean isSuccess, JSONObject response) {
                handleFollowResponse(isSuccess, response);
            }
        });
    }

    private void handleFollowResponse(boolean isSuccess, JSONObject response) {
        AppLog.i("aaa", "FOLLOW_LIST:" + response);
        // On failure the list empties, the error view becomes the empty view and pull-up is
        // disabled. The finally block below is not reached on this path.
        if (!isSuccess) {
            this.followUserList.clear();
            this.mBaseAdapter.notifyDataSetChanged();
            this.mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            this.mPullToRefreshListView.setEmptyView(this.errorView);
            this.mPullToRefreshListView.onRefreshComplete();
        } else {
            try {
                // A concern_time of 0, or a missing one, leaves the stored value unchanged.
                int concernTime = response.getJSONObject("data").optInt("concern_time", 0);
                if (concernTime != 0) {
                    AppUser.getInstance().setConcernTime(concernTime);
                }
                JSONArray msgJsonArray = response.getJSONObject("data").optJSONArray("msg");
                if (msgJsonArray != null && msgJsonArray.length() != 0) {
                    // Parses the msg array into users. A missing or empty array goes to the else
                    // branch instead.
                    List<FollowUser> followUserList = new Gson().fromJson(msgJsonArray.toString(), new TypeToken<List<FollowUser>>() {
                    }.getType());
                    if (this.PAGE == 1) {
                        this.followUserList.clear();
                    }

                    this.followUserList.addAll(followUserList);
                    // A non-empty first page scrolls to the top and enables pull-up for further
                    // pages.
                    if (this.PAGE == 1) {
                        this.mPullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
                        this.mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // Empty views appear only while the adapter is empty, so rows from earlier
                    // pages stay visible. An empty first page clears the list; an empty later page
                    // moves PAGE back, so the next pull-up asks for that page again.
                    if (this.PAGE == 1) {
                        this.followUserList.clear();
                    } else {
                        this.PAGE--;
                    }
                    this.errorView.setVisibility(View.GONE);
                    this.mPullToRefreshListView.setEmptyView(this.noDataView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even after a JSONException. For pages after the first, the list is scrolled
                // by the amount getFooterSizeAgain returns, over 650ms; page 1 scrolls by 0.
                int scrollBy = 0;
                if (this.PAGE != 1) {
                    scrollBy = this.mPullToRefreshListView.getFooterSizeAgain();
                }

                final int finalScrollBy = scrollBy;
                // Posting runs the adapter update and refresh completion on the list's message
                // queue, after this handler returns.
                this.mPullToRefreshListView.post(new Runnable() {
                    public void run() {
                        mBaseAdapter.notifyDataSetChanged();
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.getRefreshableView().smoothScrollBy(finalScrollBy, 650);
                    }
                });
            }

        }
    }
}

/*
 * Shows a paged list of topics in a pull-to-refresh list. Pulling down calls reloadTopics and
 * pulling up calls loadMoreData. Both go through requestTopics to onTopicListResult. That method
 * merges each page into the shared topics list, advances currentPage and sets noMoreData, which
 * controls the footer labels and blocks further page loads. Tapping a row opens that topic's
 * detail screen. The write icon opens LogActivity, or the subscribe screen when the user's noble
 * value is 0.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.activity.LogActivity;
import com.synenix.xy.activity.TopicDetailActivity;
import com.synenix.xy.adatper.TopicListAdapter;
import com.synenix.xy.bean.Topic;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView listView;
    private TopicListAdapter adapter;
    private View emptyView;
    /**
     * Backs the adapter. It is changed in place with clear and addAll, and the adapter is notified
     * after each change.
     */
    private List<Topic> topics = new ArrayList<Topic>();
    /**
     * The next page to request. It is reset to 1 by reloadTopics and grows by one after each
     * non-empty page. After a reload it is 2, so the next pull-up asks for page 2.
     */
    private int currentPage = 1;
    /**
     * Set when a response has no messages. While true, loadMoreData ends the pull without a
     * request and the footer shows the no-more labels.
     */
    private boolean noMoreData;

    // mode: 1 = refresh, 2 = load more
    private void onTopicListResult(boolean success, JSONObject response, final int page, final int mode) {
        AppLog.i("aaa", "TOPIC_LIST--->" + response);
        // A failed request only attaches the empty view and ends the pull. The list and paging
        // state are left unchanged.
        if (!success) {
            listView.setEmptyView(emptyView);
            listView.onRefreshComplete();
            return;
        }
        try {
            // A missing "data" object throws here and is caught below. The finally block still
            // completes the pull.
            JSONObject jData = response.getJSONObject("data");
            JSONArray msgs = jData.optJSONArray("msg");
            // An empty or missing "msg" array returns early without advancing currentPage. The
            // finally block still runs, so the pull indicator is reset.
            if (msgs == null || msgs.length() == 0) {
                listView.setEmptyView(emptyView);
                noMoreData = true;
                updateFooterLabels();
                return;
            }
            // Clears the flag on any non-empty page, so a successful refresh re-enables loading
            // more.
            noMoreData = false;
            updateFooterLabels();
            List<Topic> items = new Gson().fromJson(msgs.toString(), new TypeToken<List<Topic>>() {
            }.getType());

            // Page 1 replaces the list and later pages append. A reload clears it, and page 2 then
            // adds its items after page 1's.
            if (page == 1) {
                topics.clear();
            }
            topics.addAll(items);
            adapter.notifyDataSetChanged();
            currentPage++;
            // After a refresh the list jumps back to the top and both pull directions are enabled
            // again.
            if (mode == 1) {
                listView.getRefreshableView().smoothScrollToPosition(0);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only a load-more scrolls, by the getFooterSizeAgain value, so the newly appended
            // rows move into view. A refresh scrolls by 0.
            int scrollAmount = 0;
            if (mode == 2) {
                scrollAmount = listView.getFooterSizeAgain();
            }
            final int finalScrollAmount = scrollAmount;
            // Posting defers the notify, pull completion and scroll to the list's message queue,
            // so they run after this callback returns.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    listView.getRefreshableView().smoothScrollBy(finalScrollAmount, 650);
                }
            });
        }

    }

    private void initLoadingLayouts() {
        ILoadingLayout headerLayout = listView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel(getResources().getString(R.string.list_start_pull_label));
        headerLayout.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));
        headerLayout.setReleaseLabel(getResources().getString(R.string.list_start_release_label));
        ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel(getResources().getString(R.string.list_end_pull_label));
        footerLayout.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
        footerLayout.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        footerLayout.setLoadingDrawable(null);
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.pull_refresh_knowledge);
        adapter = new TopicListAdapter(getActivityExp(), topics);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count one leading row before the first topic, so position 1 maps to
                // topics index 0.
                Topic topic = topics.get(position - 1);
                TopicDetailActivity.start(getActivityExp(), topic.getId());
            }
        });
        view.findViewById(R.id.iv_write).setOnClickListener(this);
        initLoadingLayouts();
    }

    private void initData() {
        // The first page is requested before the listener is attached. Later pulls go through the
        // listener.
        reloadTopics();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadTopics();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
    }

    private void reloadTopics() {
        currentPage = 1;
        requestTopics(1, 1);
    }

    private void requestTopics(final int page, final int mode) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("page", String.valueOf(page));
        AppAsyncHttpHelper.httpsGet("/app/topic/topic_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                onTopicListResult(success, response, page, mode);
            }
        });
    }

    /**
     * Applies the footer labels for the current noBoreData value, the no-more text or the normal
     * pull texts, and keeps the footer drawable cleared.
     */
    private void updateFooterLabels() {
        ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
        if (noMoreData) {
            footerLayout.setPullLabel(getResources().getString(R.string.nomore));
            footerLayout.setRefreshingLabel(getResources().getString(R.string.nomore));
            footerLayout.setReleaseLabel(getResources().getString(R.string.nomore));
        } else {
            footerLayout.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            footerLayout.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            footerLayout.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        }
        footerLayout.setLoadingDrawable(null);
    }

    private void loadMoreData() {
        // With nothing left, the pull is ended at once. Without this call the footer would stay in
        // its refreshing state.
        if (noMoreData) {
            listView.onRefreshComplete();
            return;
        }
        // Mode 2 marks a load-more, so the result appends and scrolls by the footer size.
        requestTopics(currentPage, 2);
    }

    public static KnowledgeFragment newInstance() {
        Bundle args = new Bundle();
        KnowledgeFragment fragment = new KnowledgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_write) {
            // A noble value of 0 sends the user to the subscribe screen with code 25. Any other
            // value opens LogActivity.
            int noble = AppUser.getInstance().getUser().getNoble();
            if (noble == 0) {
                ApplicationUtil.goToSubscribeActivity(getContext(), 25);
                return;
            }
            ApplicationUtil.jumpToActivity(getActivityExp(),LogActivity.class,null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_knowledge, container, false);
        // The empty view is inflated once here, but it is attached to the list only on a failed
        // request or an empty response.
        emptyView = inflater.inflate(R.layout.home_list_empty, container, false);
        ((TextView) emptyView.findViewById(R.id.tv_none_tips)).setText(R.string.empty_topic);
        initViews(view);
        initData();
        return view;
    }
}

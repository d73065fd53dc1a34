/*
 * Shows the user's own replies in a pull-to-refresh list, fetched page by page from the topic
 * endpoint with type "2", and lets the user pick replies to delete. onCreateView builds the views,
 * then initData loads page 1 and connects pull-down to refresh and pull-up to loadMoreData, both
 * of which go through requestReplies. The replies list backs the adapter, page holds the next page
 * to fetch, and noMore stops further loads and switches the footer text. Deleting is a two-step
 * sequence: getDeleteIds gathers the checked replies into selectedReplies, then deleteLocalData
 * removes them from the list.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.MineReplyAdapter;
import com.synenix.xy.bean.Reply;
import com.synenix.xy.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复
 *
 */
public class MineReplyFragment extends BaseFragment implements View.OnClickListener{
	private PullToRefreshListView listView;
	private MineReplyAdapter adapter;

	/**
	 * Set when a response carries no messages; while it is set, a pull-up ends at once without a
	 * request.
	 */
	private boolean noMore;
	private List<Reply> replies = new ArrayList<Reply>();
	/**
	 * Filled by getDeleteIds and used by deleteLocalData to drop those same reply objects from
	 * replies.
	 */
	private List<Reply> selectedReplies = new ArrayList<Reply>();
	private View emptyView;
	/**
	 * Next page for loadMoreData; refresh resets it to 1, and each response with messages
	 * increments it, so after page 1 loads it is 2.
	 */
	private int page = 1;
	private final String replyType = "2";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The reply list reuses the topic layout and its list id.
		View root = inflater.inflate(R.layout.fragment_mine_topic, container, false);
		emptyView = inflater.inflate(R.layout.home_list_empty, container,false);
		TextView tv = (TextView) emptyView.findViewById(R.id.tv_none_tips);
		tv.setText(R.string.no_reply_topic);
		initListView(root);
		// initData uses listView and adapter, so it must run after initListView.
		initData();
		return root;
	}

	private void initListView(View root) {
		listView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_mine_topic);
		adapter = new MineReplyAdapter(getActivityExp(),replies);
		listView.setAdapter(adapter);
		setLoadingLabels();
	}

	private void setLoadingLabels() {
		ILoadingLayout headerLayout = listView.getLoadingLayoutProxy(true, false);
		headerLayout.setPullLabel(getResources().getString(R.string.list_start_pull_label));
		headerLayout.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));
		headerLayout.setReleaseLabel(getResources().getString(R.string.list_start_release_label));
		ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
		footerLayout.setPullLabel(getResources().getString(R.string.list_end_pull_label));
		footerLayout.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
		footerLayout.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        // Removes the footer's spinner image.
        footerLayout.setLoadingDrawable(null);		
	}


	private void refresh(){
		// Only the counter resets here; the list itself is replaced when the page-1 response
		// arrives.
		page = 1;
		requestReplies(1,1);
	}
	private void initData() {
		refresh();
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉
				loadMoreData();
			}
		});
	}

	/** mode: 1 = refresh, 2 = load more */
	private void requestReplies(final int pageNum, final int mode) {
		// Mode decides the scroll after loading: 1 jumps to the top, 2 scrolls forward by the
		// footer size.
		AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
		params.put("type", replyType);
		params.put("page", String.valueOf(pageNum));
		AppAsyncHttpHelper.httpsGet("/app/topic/my_topic.php",params,new AsyncHttpHelper.OnHttpListener<JSONObject>() {
			@Override
			public void onHttpListener(boolean success, JSONObject result) {
				AppLog.i("aaa","MY_REPLY--->"+ result);
				// On failure the indicator stops and the list is left unchanged; this return comes
				// before the try, so the finally block does not run.
				if (!success) {
					listView.onRefreshComplete();
					return;
				}
				try {
					JSONArray array = result.getJSONObject("data").optJSONArray("msg");
					// A missing or empty "msg" array marks the end of the data; this return is
					// inside the try, so the finally block still completes the indicator.
					if (array == null || array.length() == 0) {
						listView.setEmptyView(emptyView);
						noMore = true;
						updateFooterLabels();
						return;
					}
					noMore = false;
					updateFooterLabels();
					List<Reply> replyList = new Gson().fromJson(array.toString(),new TypeToken<List<Reply>>() {}.getType());
					// Page 1 replaces the whole list; any later page is appended.
					if (pageNum == 1) {
						replies.clear();
					}
					replies.addAll(replyList);
					adapter.notifyDataSetChanged();
					// For example, after page 3 loads, the next pull-up asks for page 4.
					page++;
					if(mode == 1){
						listView.getRefreshableView().smoothScrollToPosition(0);
						// After a refresh, both pull directions are turned on.
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The offset comes from getFooterSizeAgain for load more and is 0 for refresh;
					// the posted task runs after the current message, stops the indicator, then
					// scrolls over 650 ms.
					final int scrollOffset = mode == 2 ?  listView.getFooterSizeAgain():0;
					listView.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
							listView.getRefreshableView().smoothScrollBy(scrollOffset,650);
						}
					});
				}
			}
		});
	}

	private void updateFooterLabels() {
		ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
		// With no more data, all three footer states show the same text.
		if (noMore) {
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
		if (noMore) {
			listView.onRefreshComplete();
			return;
		}
		requestReplies(page, 2);
	}

	public static MineReplyFragment newInstance() {
		Bundle args = new Bundle();
		MineReplyFragment fragment = new MineReplyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**全选*/
	public void checkAll(boolean isChecked){
		// Checks or unchecks every loaded reply, then redraws the list.
		for (Reply r:replies) {
			r.setCheck(isChecked);
		}
		adapter.notifyDataSetChanged();
	}

	/**获取删除的话题ID*/
	public String getDeleteIds() {
		// Joins the ids of checked replies with commas, e.g. ids 5 and 9 give "5,9". If nothing is
		// checked the result is an empty string; otherwise the trailing comma is cut off.
		StringBuffer buff = new StringBuffer();
		for (Reply r:replies) {
			if(r.isCheck()){
				selectedReplies.add(r);
				buff.append(r.getId());
				buff.append(",");
			}
		}
		String ids = buff.toString();
		if(!TextUtils.isEmpty(ids)){
			ids = ids.substring(0,ids.lastIndexOf(","));
		}
		return ids;
	}

	public void manageReply(boolean isManaging){
		adapter.setManaging(isManaging);
	}

	/**
	 * 移除被删除的话题
	 */
	public void deleteLocalData(){
		// Relies on getDeleteIds having filled selectedReplies; if the list ends up empty, page 1
		// is loaded again.
		replies.removeAll(selectedReplies);
		adapter.notifyDataSetChanged();
		if(replies.size() == 0) {
			refresh();
		}
	}

	@Override
	public void onClick(View v) {

	}
}

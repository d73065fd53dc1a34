/*
 * Shows the user's call records, fetched page by page from the server, in a pull-to-refresh list.
 * A pull-down resets page to 1 and requests with type 1; a pull-up increments page and requests
 * with type 2. Both replies go to onCallLogResult, which clears the list only when page is 1,
 * appends the records parsed with Gson, and posts the adapter refresh to the list. The page field
 * is shared by the listeners and the reply handler, so each reply is judged against the page value
 * current when it arrives.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.CallLogAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.CallLogBean;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallLogActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private View statusBarView;
    private RelativeLayout headerLayout;
    private PullToRefreshListView listView;
    private CallLogAdapter adapter;
    private List<CallLogBean> callLogs = new ArrayList<>();
    /**
     * 1-based page number, changed before each request is sent.
     */
    private int page = 1;

    /**
     * type 1 is a refresh and type 2 a load-more. For example, on page 3 a pull-up sets page to 4;
     * if that request fails or returns a code other than 200, page goes back to 3, and the next
     * pull-up asks for page 4 again.
     */
    private void onCallLogResult(boolean success, JSONObject response, int type) {
        AppLog.i("aaa", "CALL_LIST:" + response);
        // A failed load-more takes page back, so the next pull asks for the same page again.
        if (type == 2 && (!success || response.optInt("code") != 200)) {
            page--;
        }
        if (!success) {
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (response.optInt("code") != 200) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            listView.onRefreshComplete();
            return;
        }
        // A reply without a "data" object ends the refresh and leaves the list as it was.
        JSONObject body = response.optJSONObject("data");
        if (body == null) {
            listView.onRefreshComplete();
            return;
        }
        // Page 1 means a refresh, so the list is cleared before appending and a refresh replaces
        // the rows rather than duplicating them.
        if (page == 1) {
            callLogs.clear();
        }
        JSONArray array = body.optJSONArray("records");
        List<CallLogBean> bean = new Gson().fromJson(array.toString(), new TypeToken<List<CallLogBean>>() {
        }.getType());
        // An empty load-more shows the no-more toast and returns; here page keeps its incremented
        // value.
        if (bean.size() == 0 && type == 2) {
            ApplicationUtil.showToast(this, R.string.nomore_info);
            listView.onRefreshComplete();
            return;
        }
        callLogs.addAll(bean);

        int scrollValue = 0;

        // A refresh scrolls back to the top and allows pulling both ways. With no records, the
        // empty view is set and only pull-down stays enabled.
        if (type == 1) {
            listView.getRefreshableView().smoothScrollToPosition(0);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            if (bean.size() == 0) {
                View emptyView = LayoutInflater.from(this).inflate(R.layout.rank_info_empty, null, false);
                TextView emptyText = emptyView.findViewById(R.id.tv_empty_tip);
                emptyText.setText(R.string.empty_call_record);
                listView.setEmptyView(emptyView);
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }
        // For a load-more, the list is later scrolled by the value getFooterSizeAgain returns,
        // over 650 ms; for a refresh, that distance stays 0.
        if (type == 2) {
            //获取加载的列表再次更新前footView的可见区域高度
            scrollValue = listView.getFooterSizeAgain();
        }

        final int finalScrollVlue = scrollValue;
        // Posted to the list's queue, where the adapter update, the end of the refresh and the
        // scroll run together, in that order.
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.getRefreshableView().smoothScrollBy(finalScrollVlue, 650);
            }
        });

    }

    /**
     * The page parameter shadows the field; the request sends the value passed in.
     */
    private void requestCallLog(int page, int type) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("page", "" + page);
        AppAsyncHttpHelper.httpsGet("/app/paycall/call_list.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject response) {
                onCallLogResult(success, response, type);
            }
        });
    }

    private void initView() {
        titleView = findViewById(R.id.header_tv_title);
        titleView.setText(R.string.call_record);
        statusBarView = findViewById(R.id.status_bar_view);
        headerLayout = findViewById(R.id.rl_header);
        listView = findViewById(R.id.ptr_call_list);
        listView.autoRefresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the request makes the reply's page == 1 check clear the old
                // rows.
                page = 1;
                requestCallLog(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                requestCallLog(page, 2);
            }
        });
        adapter = new CallLogAdapter(this, callLogs);
        listView.setAdapter(adapter);

        findViewById(R.id.header_img_btn_back).setOnClickListener(this);
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onClick(View view) {
        // The back arrow hands the activity to LokApp.removeActivity instead of calling finish().
        if (view.getId() == R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        initView();
    }

    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHei = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHei;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    /**
     * Returns 0, so initView always takes the setCustomStatusBar path.
     */
    public int initStatusBarColor() {
        return 0;
    }
}

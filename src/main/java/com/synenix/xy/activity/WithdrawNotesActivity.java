/*
 * Shows the user's withdrawal history as a paged list with pull-down refresh and pull-up loading.
 * Both gestures call loadRecords with the shared page counter and a mode: 1 reloads from the first
 * page and 2 loads the next page. handleRecordsResult merges the parsed WithdrawBean items into
 * records, the list the adapter displays. The page counter is advanced before a load-more request
 * and stepped back if that request fails at the transport level.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.adatper.WithdrawAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.WithdrawBean;
import com.synenix.xy.util.ApplicationUtil;
import com.zenvoza.meet.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawNotesActivity extends AppCompatActivity implements View.OnClickListener{

    private View statusBarView;
    private ImageView backButton;
    private TextView titleView;
    private PullToRefreshListView listView;
    private WithdrawAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared when page 1 arrives and appended to for
     * later pages.
     */
    private List<WithdrawBean> records = new ArrayList<>();


    /**
     * Number of the last requested page, starting at 1.
     */
    private int page = 1;
    private void initData() {

        //首次刷新
        listView.autoRefresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords(page, 1);
            }
        });

        //上下刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 so that the reply replaces records instead of
                // appending to them.
                page = 1;
                loadRecords(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves forward before the request; handleRecordsResult undoes this on
                // a transport failure.
                page++;
                loadRecords(page, 2);
            }
        });

        adapter = new WithdrawAdapter(this, records);
        listView.setAdapter(adapter);
    }

    private void initView() {
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = (ImageView) findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView = (TextView) findViewById(R.id.header_tv_title);
        listView = (PullToRefreshListView) findViewById(com.synenix.xy.R.id.lv_account_account);

        titleView.setText(com.synenix.xy.R.string.withdraw_record);

        backButton.setOnClickListener(this);

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    /**
     * Each early return ends the refresh animation; among them, only the transport failure also
     * notifies the adapter.
     */
    private void handleRecordsResult(boolean bSuccess, JSONObject object, int mode) {
        if (!bSuccess) {
            if (mode == 2 && page > 1) {
                page--;
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            ApplicationUtil.showToast(this, getResources().getString(com.synenix.xy.R.string.network_err));
            return;
        }

        // A missing code is read as -1, which fails this check.
        if (object.optInt("code", -1) != 200) {
            ApplicationUtil.showToast(this, object.optString("desc", ""));
            listView.onRefreshComplete();
            return;
        }

        JSONObject msgJson = object.optJSONObject("data");
        if (msgJson == null) {
            listView.onRefreshComplete();
            return;
        }

        // A result of 2 shows the have_to_login message and leaves records as they are.
        if (msgJson.optInt("result") == 2) {
            ApplicationUtil.showToast(this, com.synenix.xy.R.string.have_to_login);
            listView.onRefreshComplete();
            return;
        }

        // Uses the shared counter rather than mode, so any reply that arrives while page is 1
        // replaces the list.
        if (page == 1) {
            records.clear();
        }

        JSONArray msgArray = msgJson.optJSONArray("msg");
        Gson giftGson = new Gson();
        // Parses the "msg" array into WithdrawBean objects through a TypeToken, because Gson needs
        // the generic element type, which a plain class literal cannot carry.
        List<WithdrawBean> withdrawList = giftGson.fromJson(msgArray.toString(), new TypeToken<List<WithdrawBean>>() {}.getType());
        // An empty page stops here only for load-more; an empty first page still falls through and
        // leaves the list cleared.
        if (withdrawList.size() == 0) {
            if(mode == 2) {
                ApplicationUtil.showToast(this, com.synenix.xy.R.string.nomore_info);
                listView.onRefreshComplete();
                return;
            }
        }
        records.addAll(withdrawList);

        int add = 0;
        // After a reload, the list scrolls to the top and both pull directions are enabled.
        if(mode == 1){//下拉刷新时，数据置顶
            listView.getRefreshableView().smoothScrollToPosition(0);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        if(mode == 2) {
            // For load-more, the value from getFooterSizeAgain is later used to scroll down by
            // that many pixels over 650 ms, bringing the new rows into view.
            add = listView.getFooterSizeAgain();
        }
        final int offset = add;
        // Posted to the view so that the adapter refresh, the end of the refresh state and the
        // scroll all run together in a later pass of the UI thread.
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                listView.getRefreshableView().smoothScrollBy(offset, 650);
            }
        });

    }

    private void loadRecords(int userPage, int mode) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("session_id", AppUser.getInstance().getUser().getSessionId());
        params.put("page", "" + userPage);
        AppAsyncHttpHelper.httpsGet("/app/paycall/cash_record.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean bSuccess, JSONObject object) {
                // mode is captured by the callback, so each reply is handled in the mode it was
                // requested with.
                handleRecordsResult(bSuccess, object, mode);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.weltatix.game.R.id.header_img_btn_back://返回
                LokApp.getInstance().removeActivity(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_withdraw_notes);

        // initView must run before initData, which uses the list view that initView finds.
        initView();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public int initStatusBarColor() {
        return 0;
    }

    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }
}

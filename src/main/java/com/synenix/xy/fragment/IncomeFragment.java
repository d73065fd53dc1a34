/*
 * Shows a pull-to-refresh list of account detail entries for one income type, fetched page by page
 * from the income_expense endpoint. newInstance stores the type in the arguments. initList reads
 * it, starts an automatic refresh, and wires pull-down to page 1 and pull-up to the next page.
 * Each response either adds its entries to detailList, clearing it first when page is 1, or moves
 * page back and closes the refresh indicator.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.AccountDetailAdapter;
import com.synenix.xy.bean.AccountDetailBean;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊币明细
 */

public class IncomeFragment extends BaseFragment {
    //收益类型 0：全部 1：免费
    public static final int TYPE_INCOME_ALL = 0;
    /**
     * The value is sent to the server as income_type.
     */
    public static final int TYPE_INCOME_FREE = 1;

    /**
     * Stays 0, the all-income value, when no arguments were set.
     */
    private int incomeType;
    private AccountDetailAdapter adapter;
    private List<AccountDetailBean> detailList = new ArrayList<>();
    /**
     * Last page requested. Pull-up raises it before sending, and rollBackPage lowers it again when
     * that request yields nothing.
     */
    private int page = 1;
    private PullToRefreshListView listView;

    /**
     * The type is stored under the key "type", which initList reads back.
     */
    public static IncomeFragment newInstance(int incomeType){
        Bundle bundle = new Bundle();
        IncomeFragment fragment = new IncomeFragment();
        bundle.putInt("type", incomeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income, container,false);
        initList(view);
        return view;
    }

    private void initList(View v){
        if(v==null)
            return;
        Bundle bundle = getArguments();
        if(bundle!=null)
            incomeType = bundle.getInt("type");
        listView = (PullToRefreshListView) v.findViewById(R.id.ptr_account_list);
        listView.autoRefresh();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestDetails(page, 1);
            }
        });
        // This listener gives separate callbacks for pull-down and pull-up.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                requestDetails(page, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request is sent. The callback moves it back on
                // failure or on an empty page.
                page++;
                requestDetails(page, 2);
            }
        });

        adapter = new AccountDetailAdapter(getActivityExp(), detailList);
        listView.setAdapter(adapter);
    }

    /**
     * Undoes a pull-up's page increase only if no other pull has changed page since, and never
     * below 1. For example, a failed request for page 3 sets page to 2. If a pull-down has already
     * reset page to 1, the value no longer equals 3 and is left alone.
     */
    private void rollBackPage(int requestedPage, int refreshDir) {
        if (refreshDir == 2 && this.page == requestedPage && this.page > 1) {
            this.page--;
        }
    }

    /**
     * The parameter page hides the field. The callback passes the requested page to rollBackPage
     * but checks the field before clearing the list.
     */
    private void requestDetails(final int page, final int refreshDir) {

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        AppUser appUser = AppUser.getInstance();
        params.put("uid", "" + appUser.getUser().getId());
        params.put("session_id", appUser.getUser().getSessionId());
        params.put("page", "" + page);
        params.put("income_type", String.valueOf(incomeType));
        AppAsyncHttpHelper.httpsGet("/app/paycall/income_expense.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject json) {
                // A network failure rolls back the page, refreshes the adapter, closes the
                // indicator and shows a network error.
                if (!success) {
                    rollBackPage(page, refreshDir);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    ApplicationUtil.showToast(getActivityExp(), getResources().getString(R.string.network_err));
                    return;
                }

                int code = json.optInt("code");
                if (code != 200) {
                    rollBackPage(page, refreshDir);
                    ApplicationUtil.showToast(getActivityExp(), getResources().getString(R.string.network_err));
                    listView.onRefreshComplete();
                    return;
                }
                JSONObject jsonObject = json.optJSONObject("data");
                if (jsonObject == null) {
                    rollBackPage(page, refreshDir);
                    listView.onRefreshComplete();
                    return;
                }
                // Any result other than 1 is reported with the have_to_login message.
                int result = jsonObject.optInt("result");
                if (result != 1) {
                    rollBackPage(page, refreshDir);
                    ApplicationUtil.showToast(getActivityExp(), R.string.have_to_login);
                    listView.onRefreshComplete();
                    return;
                }
                // The field is 1 after a pull-down, so old entries are cleared only on a reload.
                if (IncomeFragment.this.page == 1) {
                    detailList.clear();
                }
                JSONArray jsonArray = jsonObject.optJSONArray("msg");
                // A missing msg array is parsed as an empty list.
                List<AccountDetailBean> list = new Gson().fromJson(jsonArray == null ? "[]" : jsonArray.toString(), new TypeToken<List<AccountDetailBean>>() {
                }.getType());
                // An empty pull-up page rolls back and shows the no-more message. An empty
                // pull-down page goes on and leaves the cleared list empty.
                if (list.size() == 0 && refreshDir == 2) {
                    rollBackPage(page, refreshDir);
                    ApplicationUtil.showToast(getActivityExp(), R.string.nomore_info);
                    listView.onRefreshComplete();
                    return;
                }
                detailList.addAll(list);
                int offset = 0;
                if (refreshDir == 1) {
                    listView.getRefreshableView().smoothScrollToPosition(0);
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // For a pull-up, the list is scrolled by the value of getFooterSizeAgain after the
                // update.
                if (refreshDir == 2) {
                    offset = listView.getFooterSizeAgain();
                }
                final int scrollAmount = offset;
                // Notifying the adapter and closing the indicator are posted to the list's message
                // queue, after the list has been changed.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        listView.getRefreshableView().smoothScrollBy(scrollAmount, 650);
                    }
                });
            }
        });
    }
}

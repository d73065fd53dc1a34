package com.weltatix.libfunction.base;

import androidx.annotation.NonNull;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.interfaces.IBaseRecyclerDinoView;
import com.weltatix.libfunction.interfaces.IRecyclerDinoViewModel;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds a paged list for a recycler view model: the data, the page counter and the loading state.
 */
public class RecyclerViewModelDinoAssist<T> {
    /** How many items before the end a scroll starts loading the next page. */
    private static final int ADVANCE_COUNT = 4;
    private final IBaseRecyclerDinoView<T> view;
    private final IRecyclerDinoViewModel vm;
    private final List<T> mDinoData = new ArrayList<>();
    private int pageCount;
    private boolean loading;
    private boolean uiReady;
    private boolean outOfDate;
    private boolean hasMore = true;

    public RecyclerViewModelDinoAssist(IBaseRecyclerDinoView<T> view, IRecyclerDinoViewModel vm) {
        this.view = view;
        this.vm = vm;
    }

    public String emptyDataTips() {
        return AppUtil.getString(R.string.dino_empty_data);
    }

    /**
     * Loads the next page early once the last visible item is near the end of the list.
     */
    public void checkAdvanceData(int lastVisiblePosition) {
        if (!loading && hasMore && vm.isCheckAdvanceData() && getDataCount() > 0
                && lastVisiblePosition >= getDataCount() - ADVANCE_COUNT) {
            vm.asyncLoadMoreData();
        }
    }

    /**
     * Reloads on resume after notifyValidAction marked the data stale.
     */
    public void checkDataOutOfDate() {
        if (uiReady && outOfDate) {
            outOfDate = false;
            vm.asyncRefreshData();
        }
    }

    public void notifyValidAction() {
        outOfDate = true;
    }

    /**
     * The first page is loaded once the screen is ready.
     */
    public void onUIReady() {
        if (!uiReady) {
            uiReady = true;
            vm.asyncRefreshData();
        }
    }

    public void clear() {
        mDinoData.clear();
        pageCount = 0;
    }

    public int setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return pageCount;
    }

    public int getDinoPageCount() {
        return pageCount;
    }

    public void incPageCount() {
        pageCount++;
    }

    /**
     * GETs one page: "page" is the condition's start plus the pages already loaded (0 on refresh).
     * The listener gets the response's "data" object and adds its items to getmDinoData(); its
     * return value says whether the page had data, which advances the page counter.
     */
    public void _asyncLoadData(final boolean refresh, String url, AsyncHttpHelper.RequestParams params, DinoCondition condition, @NonNull final OnAsyncLoadDataDinoListener<JSONObject> listener) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            pageCount = 0;
        }
        if (params == null) {
            params = new AsyncHttpHelper.RequestParams();
        }
        params.put("page", String.valueOf((condition != null ? condition.pageStart : 0) + pageCount));
        AppAsyncHttpHelper.httpsGet(url, params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject result) {
                loading = false;
                JSONObject data = result != null ? result.optJSONObject("data") : null;
                boolean ok = success && data != null && result.optInt("code") == 200 && data.optInt("result") == 1;
                if (refresh && ok) {
                    mDinoData.clear();
                }
                int before = mDinoData.size();
                boolean gotPage = listener.onData(ok, data) && mDinoData.size() > before;
                if (ok) {
                    hasMore = gotPage;
                }
                if (gotPage) {
                    pageCount++;
                }
                view.onLoadDataFinish(refresh, mDinoData, hasMore || refresh, pageCount);
            }
        });
    }

    public List<T> setData(@NonNull List<T> data) {
        mDinoData.clear();
        mDinoData.addAll(data);
        return mDinoData;
    }

    @NonNull
    public List<T> getmDinoData() {
        return mDinoData;
    }

    public int getDataCount() {
        return mDinoData.size();
    }

    public boolean checkShowRefreshGuide() {
        return view.checkShowRefreshGuide();
    }

    public static class DinoCondition {
        final int pageStart;

        DinoCondition(Builder builder) {
            this.pageStart = builder.pageStart;
        }

        public static class Builder {
            int pageStart;

            public Builder pageStart(int pageStart) {
                this.pageStart = pageStart;
                return this;
            }

            public DinoCondition build() {
                return new DinoCondition(this);
            }
        }
    }

    /**
     * Gets the "data" object of a page. The default reports whether the request succeeded.
     */
    public static class OnAsyncLoadDataDinoListener<K> {
        public boolean onData(boolean isSuccess, K resJson) {
            return isSuccess;
        }
    }
}

/*
 * A list view model for pull-to-refresh and load-more that hands paging, data storage, staleness
 * checks and empty-state tips to a RecyclerViewModelDinoAssist built from the same view and this
 * model. All four public load entry points lead into the abstract asynLoadData: refresh passes
 * true, load-more passes false, and each uses a new empty condition Builder when the caller gives
 * none. Lifecycle hooks forward to the assist. onResume checks staleness after the children
 * resume, queueIdle reports the UI as ready before the children run, and clear releases the assist
 * after the base teardown.
 */
package com.weltatix.libfunction.viewmodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltatix.libfunction.base.RecyclerViewModelDinoAssist;
import com.weltatix.libfunction.interfaces.IBaseActRecyclerDinoView;
import com.weltatix.libfunction.interfaces.IRecyclerDinoViewModel;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.CommonObjectUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 有下拉刷新和加载更多的viewModel
 *
 */
public abstract class BaseActRecyclerDinoViewModel<T, K extends IBaseActRecyclerDinoView<T>>
        extends BaseViewModel<K> implements IRecyclerDinoViewModel {
    /**
     * Assigned once in the constructor; most methods here only forward to it.
     */
    private final RecyclerViewModelDinoAssist<T> assist;
    /**标识第一次Create，用于根据数据是否为空来设置视图状态*/
    protected boolean isDinoFirstCreate;

    public BaseActRecyclerDinoViewModel(K v) {
        super(v);
        // Built after super(v) returns, so mBaseView is already set and the EventBus registration
        // has already been attempted.
        assist = new RecyclerViewModelDinoAssist<>(v, this);
    }

    @CallSuper
    @Override
    public void asyncLoadMoreData() {
        // Load-more always starts from an empty Builder, and refresh=false tells the subclass to
        // keep its current page count.
        asynLoadData(false,new RecyclerViewModelDinoAssist.DinoCondition.Builder());
    }

    @CallSuper
    @Override
    public void asyncLoadMoreData(@NonNull RecyclerViewModelDinoAssist.DinoCondition.Builder builder) {
        asynLoadData(false,builder);
    }

    /**
     * 提供给异步加载数据使用
     *
     * @param builder
     */
    @CallSuper
    @Override
    public void asyncRefreshData(@NonNull RecyclerViewModelDinoAssist.DinoCondition.Builder builder) {
        asynLoadData(true,builder);
    }

    /**
     * 异步加载数据获取更多数据的时候要覆写
     *
     * @param refresh 是否是重新刷新，如果是的话，需要设置 pageCount==0
     * @param builder
     */
    protected abstract void asynLoadData(boolean refresh, @NonNull RecyclerViewModelDinoAssist.DinoCondition.Builder builder);

    /**
     * 提供给异步加载数据使用
     */
    @CallSuper
    @Override
    public void asyncRefreshData() {
        asynLoadData(true,new RecyclerViewModelDinoAssist.DinoCondition.Builder());
    }

    /**
     * Empty loading no data tips.
     *
     * @return
     */
    @Override
    public String emptyDataTips() {
        // Returns an empty string while assist is still unassigned, for example if called during
        // the base constructor.
        return assist == null ? "" : assist.emptyDataTips();
    }

    @Override
    public void checkAdvanceData(int numberBeforeOrType) {
        assist.checkAdvanceData(numberBeforeOrType);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Set after super.onCreate, so child view models have already run their onCreate. Nothing
        // in this class sets it back to false.
        isDinoFirstCreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Children resume first; then the assist decides whether the list data needs reloading.
        assist.checkDataOutOfDate();
    }

    @Override
    public void onForceDataChanged() {
    }

    @Override
    public boolean queueIdle(Bundle savedInstanceState, Intent defaultIntentData, LayoutInflater inflater) {
        // The assist is told the UI is ready before any child gets queueIdle. The return value is
        // the children's processed flag.
        assist.onUIReady();
        return super.queueIdle(savedInstanceState, defaultIntentData, inflater);
    }

    @Override
    public boolean isCheckAdvanceData() {
        // Look-ahead loading applies only while the view reports that load-more is enabled.
        return mBaseView.isLoadMoreEnable();
    }

    @Override
    public void clear() {
        super.clear();
        // The base clear first destroys the handler holder and unregisters from EventBus; only
        // then is the assist cleared.
        assist.clear();
    }

    public int setPageCount(int pageCount) {
        return assist.setPageCount(pageCount);
    }

    public int getPageCount() {
        return assist.getDinoPageCount();
    }

    public void incPageCount() {
        assist.incPageCount();
    }

    public <S> void _asyncLoadData(boolean refresh, String url, AsyncHttpHelper.RequestParams params, RecyclerViewModelDinoAssist.DinoCondition condition, @NonNull RecyclerViewModelDinoAssist.OnAsyncLoadDataDinoListener<JSONObject> asyncLoadDataListener) {
        assist._asyncLoadData(refresh,url, params,condition, asyncLoadDataListener);
    }

    public List<T> setData(@NonNull List<T> data) {
        return assist.setData(data);
    }

    @NonNull
    public List<T> getData() {
        return assist.getmDinoData();
    }

    public int getDataCount() {
        return assist.getDataCount();
    }

    @Override
    public boolean isDataEmpty() {
        // getData is declared non-null, so an empty list is the normal "no data" case.
        return CommonObjectUtils.isEmpty(getData());
    }

    @Override
    public boolean isDataNotEmpty() {
        return !isDataEmpty();
    }

    @Override
    public void notifyValidAction() {
        assist.notifyValidAction();
    }

    protected boolean checkShowRefreshGuide() {
        return assist.checkShowRefreshGuide();
    }
}

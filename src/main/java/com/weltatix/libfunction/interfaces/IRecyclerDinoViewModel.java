/*
 * Paging operations a list view model exposes; RecyclerViewModelDinoAssist calls asyncRefreshData
 * when the screen is ready or stale, and asyncLoadMoreData near the list end if isCheckAdvanceData
 * allows.
 */
package com.weltatix.libfunction.interfaces;

import com.weltatix.libfunction.base.RecyclerViewModelDinoAssist;

/**
 * A view model that loads a list page by page.
 */
public interface IRecyclerDinoViewModel {
    void asyncLoadMoreData();

    void asyncLoadMoreData(RecyclerViewModelDinoAssist.DinoCondition.Builder builder);

    void asyncRefreshData();

    void asyncRefreshData(RecyclerViewModelDinoAssist.DinoCondition.Builder builder);

    String emptyDataTips();

    void checkAdvanceData(int numberBeforeOrType);

    boolean isCheckAdvanceData();

    boolean isDataEmpty();

    boolean isDataNotEmpty();

    void notifyValidAction();

    void onForceDataChanged();
}

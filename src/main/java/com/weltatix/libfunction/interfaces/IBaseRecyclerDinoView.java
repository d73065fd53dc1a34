/*
 * Contract a list screen fulfils so shared paging code can reach its adapter, layout manager,
 * refresh layout and load-state target, and can hand back each finished page.
 */
package com.weltatix.libfunction.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A screen that shows a refreshable, pageable list of T.
 */
public interface IBaseRecyclerDinoView<T> {
    boolean checkShowRefreshGuide();

    boolean checkShowRefreshGuide(String tip);

    boolean checkShowRefreshGuide(boolean isDataInitFinish, String tips);

    int findLastVisibleItemPosition();

    RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getBaseAdapter();

    <K extends RecyclerView.LayoutManager> K getLayoutManager();

    View getLayoutView();

    SmartRefreshLayout getSmartRefreshLayout();

    View getLoadSirTarget();

    boolean isLoadMoreEnable();

    void notifyDataSetChanged();

    /**
     * RecyclerViewModelDinoAssist passes its whole accumulated list, its page counter, and a
     * hasMore that is always true on a refresh.
     */
    void onLoadDataFinish(boolean pullToRefresh, List<T> data, boolean hasMore, int page);

    void refresh();

    void scrollToPositionWithOffset(int position, int offset);

    void scrollTop();
}

/*
 * Activity base that adds a pull-to-refresh list to the MVVM activity. Each list, adapter, header,
 * footer and scroll call is delegated to one lazily built RecyclerViewDinoAssist. That helper
 * reaches the view model through a provider that reads vm() on every call, so it sees a model
 * created after the helper. initDinoViews sets up the helper's views after the parent's setup, and
 * onDestroy tears the helper down before the parent. Data reads and writes go straight to vm(),
 * which must be non-null.
 */
package com.weltatix.libfunction.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.base.RecyclerViewDinoAssist;
import com.weltatix.libfunction.interfaces.IBaseActRecyclerDinoView;
import com.weltatix.libfunction.interfaces.IRecyclerDinoViewModel;
import com.weltatix.libfunction.viewmodel.BaseActRecyclerDinoViewModel;
import com.cj.lib.app.refresh.NormalRefreshHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseMVVMRecyclerViewDinoActivity<T,
        DB extends ViewDataBinding,
        VM extends BaseActRecyclerDinoViewModel<T, ? extends IBaseActRecyclerDinoView<T>>>
        extends BaseMVVMWeltatixActivity<DB, VM>
        implements IBaseActRecyclerDinoView<T> {
    /**
     * Built once by getRecyclerViewAssist; every delegating method goes through that getter, never
     * this field.
     */
    private RecyclerViewDinoAssist<T> recyclerViewAssist;

    /**
     * Checks twice, the second time under the lock, so concurrent first calls still build a single
     * helper. The provider is asked for vm() at each use rather than capturing it here.
     */
    private RecyclerViewDinoAssist<T> getRecyclerViewAssist() {
        if (recyclerViewAssist == null) {
            synchronized (this) {
                if (recyclerViewAssist == null) {
                    recyclerViewAssist = new RecyclerViewDinoAssist<T>(
                            this,
                            new RecyclerViewDinoAssist.VMDinoProvider() {
                                @Override
                                public boolean checkNotNull() {
                                    return BaseMVVMRecyclerViewDinoActivity.this.vm() != null;
                                }

                                @Nullable
                                @Override
                                public IRecyclerDinoViewModel provider() {
                                    return BaseMVVMRecyclerViewDinoActivity.this.vm();
                                }
                            });
                }
            }
        }
        return recyclerViewAssist;
    }

    /**
     * Final; emptiness comes from the view model, so a null vm() throws.
     */
    @Override
    public final boolean checkShowRefreshGuide(String tip) {
        return checkShowRefreshGuide(vm().isDataNotEmpty(), tip);
    }

    protected void closeRecyclerViewDefaultAnimator() {
        getRecyclerViewAssist().closeRecyclerViewDefaultAnimator();
    }

    @Override
    public int findLastVisibleItemPosition() {
        return getRecyclerViewAssist().findLastVisibleItemPosition();
    }

    @Override
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getBaseAdapter() {
        return getRecyclerViewAssist().getDinoQuickAdapter();
    }

    public ClassicsFooter getClassicsFooter() {
        return getRecyclerViewAssist().getDinoClassicsFooter();
    }

    public NormalRefreshHeader getClassicsHeader() {
        return getRecyclerViewAssist().getDinoClassicsHeader();
    }

    /**
     * Reads from the view model directly; a null vm() throws NullPointerException.
     */
    public List<T> getData() {
        return vm().getData();
    }

    public int getDataCount() {
        return vm().getDataCount();
    }

    @Override
    public <K extends RecyclerView.LayoutManager> K getLayoutManager() {
        return getRecyclerViewAssist().getLayoutManager();
    }

    @Override
    public View getLayoutView() {
        return getmRootView();
    }

    public RecyclerView getRecyclerView() {
        return getRecyclerViewAssist().getDinoRecyclerView();
    }

    @Override
    public SmartRefreshLayout getSmartRefreshLayout() {
        return getRecyclerViewAssist().getSmartRefreshLayout();
    }

    /**
     * Returns null by default; subclasses return a view to use it as the target.
     */
    @Override
    public View getLoadSirTarget() {
        return null;
    }

    /**
     * Subclasses must call super, or the helper's list and refresh views are never initialised.
     */
    @CallSuper
    @Override
    protected void initDinoViews(Bundle savedInstanceState) {
        super.initDinoViews(savedInstanceState);
        getRecyclerViewAssist().initViews();
    }

    @Override
    public boolean isLoadMoreEnable() {
        return getRecyclerViewAssist().isLoadMoreEnable();
    }

    @Override
    public void notifyDataSetChanged() {
        getRecyclerViewAssist().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The helper is destroyed while the activity is still intact, before the parent's teardown.
     */
    @Override
    public void onDestroy() {
        getRecyclerViewAssist().onDestroy();
        super.onDestroy();
    }

    /**
     * Only pullToRefresh and hasMore reach the helper, which updates the refresh and load-more
     * state.
     */
    @Override
    public void onLoadDataFinish(boolean pullToRefresh, List<T> data, boolean hasMore, int page) {
        getRecyclerViewAssist().onLoadDataFinish(pullToRefresh, hasMore);
    }

    @Override
    public void refresh() {
        getRecyclerViewAssist().refresh();
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        getRecyclerViewAssist().scrollToPositionWithOffset(position, offset);
    }

    @UiThread
    @Override
    public void scrollTop() {
        getRecyclerViewAssist().scrollTop();
    }

    /**
     * Setters below pass the component to the helper and return whatever the helper returns.
     */
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> setBaseAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        return getRecyclerViewAssist().setBaseAdapter(adapter);
    }

    public RecyclerView.LayoutManager setBaseLayoutManager(RecyclerView.LayoutManager layoutManager) {
        return getRecyclerViewAssist().setBaseLayoutManager(layoutManager);
    }

    public ClassicsFooter setClassicsFooter(ClassicsFooter classicsFooter) {
        return getRecyclerViewAssist().setClassicsFooter(classicsFooter);
    }

    public NormalRefreshHeader setClassicsHeader(NormalRefreshHeader classicsHeader) {
        return getRecyclerViewAssist().setClassicsHeader(classicsHeader);
    }

    public void setData(List<T> data) {
        vm().setData(data);
    }

    public RecyclerView setRecyclerView(RecyclerView recyclerView) {
        return getRecyclerViewAssist().setRecyclerView(recyclerView);
    }

    public SmartRefreshLayout setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        return getRecyclerViewAssist().setSmartRefreshLayout(smartRefreshLayout);
    }

    /**
     * Final; uses the view model's own empty-data tip, so a null vm() throws.
     */
    @Override
    public final boolean checkShowRefreshGuide() {
        return checkShowRefreshGuide(vm().isDataNotEmpty(), vm().emptyDataTips());
    }

    /**
     * Both shorter overloads funnel into this method, so an override that keeps the super call
     * sees every check.
     */
    @CallSuper
    @Override
    public boolean checkShowRefreshGuide(boolean isDataInitFinish, String tips) {
        return getRecyclerViewAssist().checkShowRefreshGuide(isDataInitFinish, tips);
    }
}

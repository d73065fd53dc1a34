package com.weltatix.libfunction.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weltatix.libfunction.R;
import com.weltatix.libfunction.interfaces.IBaseRecyclerDinoView;
import com.weltatix.libfunction.interfaces.IRecyclerDinoViewModel;
import com.cj.lib.app.base.HandlerHolder;
import com.cj.lib.app.refresh.NormalRefreshHeader;
import com.cj.lib.app.util.AppUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.jetbrains.annotations.NotNull;

/**
 * recyclerView 统一抽取辅助类.
 */
public class RecyclerViewDinoAssist<T> extends HandlerHolder {
    @Nullable
    RecyclerView recyclerView;

    @Nullable
    SmartRefreshLayout smartRefreshLayout;
    @Nullable
    NormalRefreshHeader classicsHeader;
    ClassicsFooter classicsFooter;
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> baseAdapter;
    private RecyclerView.LayoutManager layoutManager;
    @NonNull
    VMDinoProvider vmProvider;
    @NonNull
    IBaseRecyclerDinoView<T> baseView;
    boolean initialized;

    /**
     * Views are looked up at once. If the layout is not ready yet, the getters retry the lookup
     * later.
     */
    public RecyclerViewDinoAssist(@NonNull final IBaseRecyclerDinoView<T> baseView, @NonNull final VMDinoProvider provider) {
        this.baseView = baseView;
        this.vmProvider = provider;
        findViews();
    }

    private void findViews() {
        // The lookup repeats only while the list or the refresh layout is null. When it runs, it
        // fills only the views that are still null, so values set through the setters are kept.
        if (recyclerView == null || smartRefreshLayout == null) {
            try {
                View view = baseView.getLayoutView();
                if (view != null) {
                    if (recyclerView == null) {
                        recyclerView = view.findViewById(R.id.rv_refresh);
                    }
                    if (classicsHeader == null) {
                        classicsHeader = view.findViewById(R.id.header);
                    }
                    if (classicsFooter == null) {
                        classicsFooter = view.findViewById(R.id.footer);
                    }
                    if (smartRefreshLayout == null) {
                        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Close recycler view default animator.
     */
    public void closeRecyclerViewDefaultAnimator() {
        if (recyclerView != null) {
            // The animator must be a SimpleItemAnimator or null; any other type throws here.
            SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            if (defaultItemAnimator != null) {
                defaultItemAnimator.setAddDuration(0);
                defaultItemAnimator.setChangeDuration(0);
                defaultItemAnimator.setMoveDuration(0);
                defaultItemAnimator.setRemoveDuration(0);
                // With change animations off, notifyItemChanged rebinds in place instead of
                // cross-fading.
                defaultItemAnimator.setSupportsChangeAnimations(false);
            }
        }
    }

    /**
     * Find first visible item position int.
     *
     * @return the int
     */
    public int findFirstVisibleItemPosition() {
        // Returns 0 with no manager or a non-linear one (for example staggered), which is
        // indistinguishable from a real first position of 0.
        int firstPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return firstPosition;
    }

    /**
     * Find last visible item position int.
     *
     * @return the int
     */
    public int findLastVisibleItemPosition() {
        int lastPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastPosition;
    }

    /**
     * Finish refresh or load more.
     */
    public void finishRefreshOrLoadMore() {
        if (smartRefreshLayout != null) {
            // Both are ended, so whichever animation is running stops.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Gets dino classics footer.
     *
     * @return the dino classics footer
     */
    public ClassicsFooter getDinoClassicsFooter() {
        findViews();
        return classicsFooter;
    }

    /**
     * Gets dino classics header.
     *
     * @return the dino classics header
     */
    public NormalRefreshHeader getDinoClassicsHeader() {
        findViews();
        return classicsHeader;
    }

    /**
     * Gets dino quick adapter.
     *
     * @return the dino quick adapter
     */
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getDinoQuickAdapter() {
        return baseAdapter;
    }

    /**
     * Gets dino recycler view.
     *
     * @return the dino recycler view
     */
    public RecyclerView getDinoRecyclerView() {
        findViews();
        return recyclerView;
    }

    /**
     * Gets layout manager.
     *
     * @param <K> the type parameter
     * @return the layout manager
     */
    public <K extends RecyclerView.LayoutManager> K getLayoutManager() {
        return (K) this.layoutManager;
    }

    /**
     * Gets smart refresh layout.
     *
     * @return the smart refresh layout
     */
    public SmartRefreshLayout getSmartRefreshLayout() {
        findViews();
        return smartRefreshLayout;
    }

    /**
     * Init views.
     */
    public void initViews() {
        // Listeners are attached once. initialized is set even if the views were still null, so
        // call this only after the views exist.
        if (initialized) {
            return;
        }

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView1, int newState) {
                }

                @Override
                public void onScrolled(@NotNull RecyclerView recyclerView1, int dx, int dy) {
                    // Prefetch runs only mid-list. At either end, refresh or load-more takes over.
                    if (recyclerView.canScrollVertically(-1)
                            && recyclerView.canScrollVertically(1)) {
                        if (dy < 0) {
                            // 向下滚动
                            return;
                        }
                        // dy > 0 means movement toward the end of the list. The position comes
                        // from baseView, not from this class.
                        if (dy > 0) {// 向上滚动
                            if (!vmProvider.checkNotNull()) {
                                return;
                            }
                            IRecyclerDinoViewModel vm = vmProvider.provider();
                            if (vm != null) {
                                vm.checkAdvanceData(baseView.findLastVisibleItemPosition());
                            }
                        }
                    }
                }
            });
        }

        if (smartRefreshLayout != null) {
            // Without a view model, the gesture is ignored and nothing here finishes the spinner.
            smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                if (!vmProvider.checkNotNull()) {
                    return;
                }
                IRecyclerDinoViewModel vm = vmProvider.provider();
                if (vm != null) {
                    vm.asyncLoadMoreData();
                }
            });

            smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                if (!vmProvider.checkNotNull()) {
                    return;
                }
                IRecyclerDinoViewModel vm = vmProvider.provider();
                if (vm != null) {
                    vm.asyncRefreshData();
                }
            });
        }
        initialized = true;
    }

    /**
     * Is load more enable boolean.
     *
     * @return the boolean
     */
    public boolean isLoadMoreEnable() {
        // Reports only whether a refresh layout exists, not whether more data remains.
        return smartRefreshLayout != null;
    }

    /**
     * Notify data set changed.
     */
    public void notifyDataSetChanged() {
        if (baseAdapter == null) {
            AppUtil.showToast("mBaseAdapter is null，no data show!");
        }
        if (baseAdapter != null) {
            // RecyclerView throws if notified while computing layout, so the call is deferred
            // until after that pass.
            if (recyclerView != null && recyclerView.isComputingLayout()) {
                recyclerView.post(() -> {
                    if (baseView != null) {
                        baseView.notifyDataSetChanged();
                    } else {
                        baseAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                baseAdapter.notifyDataSetChanged();
            }
        }

        // With checkNotNull false, the guide gets an empty tip string.
        IRecyclerDinoViewModel vm = vmProvider.provider();
        if (vm != null) {
            baseView.checkShowRefreshGuide(vmProvider.checkNotNull() ? vm.emptyDataTips() : "");
        }
    }

    /**
     * On click no data.
     */
    protected void onClickNoData() {
        if (!vmProvider.checkNotNull()) {
            return;
        }
        IRecyclerDinoViewModel vm = vmProvider.provider();
        if (vm != null) {
            vm.asyncRefreshData();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the lambdas that hold vmProvider. The scroll listener stays attached.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnLoadMoreListener(null);
            smartRefreshLayout.setOnRefreshListener(null);
        }
        super.onDestroy();
    }

    /**
     * On load data finish.
     *
     * @param isRefresh the is refresh
     * @param curHasData the cur data
     */
    public void onLoadDataFinish(boolean isRefresh, boolean curHasData) {
        // Ends only the animation matching the request type.
        if (isRefresh) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        } else {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
            }
        }

        // Without new data the adapter is not notified, so the list stays as it was.
        if (curHasData) {
            baseView.notifyDataSetChanged();
        }
    }

    /**
     * Refresh.
     */
    public void refresh() {
        // Jumping to the top first keeps the refresh header, which sits above item 0, in view.
        baseView.scrollTop();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Scroll to position with offset.
     *
     * @param position the position
     * @param offset   the offset
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Scroll top.
     */
    public void scrollTop() {
        if (layoutManager == null) {
            return;
        }

        // GridLayoutManager also extends LinearLayoutManager. Any other manager is delegated to
        // baseView.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else {
            baseView.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Sets base adapter.
     *
     * @param baseQuickAdapter the base quick adapter
     * @return the base quick adapter
     */
    public RecyclerView.Adapter<? extends RecyclerView.ViewHolder> setBaseAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> baseQuickAdapter) {
        this.baseAdapter = baseQuickAdapter;
        return baseAdapter;
    }

    /**
     * Sets layout manager.
     *
     * @param layoutManager the layout manager
     * @return the layout manager
     */
    public RecyclerView.LayoutManager setBaseLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return layoutManager;
    }

    /**
     * Sets mClassicsFooter.
     *
     * @param classicsFooter the mClassicsFooter
     * @return the mClassicsFooter
     */
    public ClassicsFooter setClassicsFooter(ClassicsFooter classicsFooter) {
        this.classicsFooter = classicsFooter;
        return classicsFooter;
    }

    /**
     * Sets classics header.
     *
     * @param classicsHeader the classics header
     * @return the classics header
     */
    public NormalRefreshHeader setClassicsHeader(NormalRefreshHeader classicsHeader) {
        this.classicsHeader = classicsHeader;
        return classicsHeader;
    }

    /**
     * Sets recycler view.
     *
     * @param mRecyclerView the recycler view
     * @return the recycler view
     */
    public RecyclerView setRecyclerView(RecyclerView mRecyclerView) {
        recyclerView = mRecyclerView;
        return recyclerView;
    }

    /**
     * Sets smart refresh layout.
     *
     * @param smartRefreshLayout the smart refresh layout
     * @return the smart refresh layout
     */
    public SmartRefreshLayout setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
        return smartRefreshLayout;
    }
 
    /**
     * Check show refresh guide boolean.
     *
     * @param isShow        whether the guide is shown
     * @param emptyDataTips the empty data tips
     * @return the boolean
     */
    public boolean checkShowRefreshGuide(final boolean isShow, final String emptyDataTips) {
        // Always false; both arguments are ignored.
        return  false;
    }

    /**
     * The interface Vm dino provider.
     */
    public interface VMDinoProvider {
        /**
         * Check not null boolean.
         *
         * @return the boolean
         */
        boolean checkNotNull();

        /**
         * Provider iRecyclerDinoViewModel.
         *
         * @return the iRecyclerDinoViewModel
         */
        @Nullable
        IRecyclerDinoViewModel provider();
    }


}

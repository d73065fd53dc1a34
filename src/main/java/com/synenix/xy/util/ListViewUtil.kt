/*
 * Data binding adapters that tie the pull-to-refresh list and grid views to a
 * BaseListViewViewModel. The baseViewModel adapters send a pull down to reload() and a pull up to
 * loadMore(). The isLastPage adapters relabel the header and footer. The loadMode adapters end the
 * refresh and nudge the scroll. ListView and GridView each get their own overload of the same
 * attribute, and data binding picks one by the view type in the layout.
 */
package com.synenix.xy.util

import android.view.LayoutInflater
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshGridView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.synenix.xy.R
import com.synenix.xy.viewModel.BaseListViewViewModel
import kotlin.jvm.JvmStatic

object ListViewUtil {

    /**
     * Sets the pull-down header labels to the start strings, then sets the pull-up footer labels
     * from the current isLastPage value. The value is read once per call, so the footer only
     * changes when the adapter runs again.
     */
    @JvmStatic
    @BindingAdapter("isLastPage")
    fun refreshIsLast(listView: PullToRefreshListView, isLastPage: MutableLiveData<Boolean>) {

        val context = listView.context

        listView.getLoadingLayoutProxy(true, false).let {
            it.setPullLabel(context.getString(R.string.list_start_pull_label))
            it.setRefreshingLabel(context.getString(R.string.list_start_refreshing_label))
            it.setReleaseLabel(context.getString(R.string.list_start_release_label))
        }

        listView.getLoadingLayoutProxy(false, true).let {
            val value = isLastPage.value
            // A null value counts as not last, so the footer keeps its normal load-more labels
            // until the value is exactly true.
            if (value == true) {
                it.setPullLabel(context.getString(R.string.nomore))
                it.setRefreshingLabel(context.getString(R.string.nomore))
                it.setReleaseLabel(context.getString(R.string.nomore))
            } else {
                it.setPullLabel(context.getString(R.string.list_end_pull_label))
                it.setRefreshingLabel(context.getString(R.string.list_end_refreshing_label))
                it.setReleaseLabel(context.getString(R.string.list_end_release_label))
            }
            // The footer's loading drawable is cleared in both cases.
            it.setLoadingDrawable(null)
        }
    }

    /**
     * Same labelling as refreshIsLast, applied to the grid variant of the pull-to-refresh view.
     */
    @JvmStatic
    @BindingAdapter("isLastPage")
    fun refreshIsLast2(gridView: PullToRefreshGridView, isLastPage: MutableLiveData<Boolean>) {

        val context = gridView.context

        gridView.getLoadingLayoutProxy(true, false).let {
            it.setPullLabel(context.getString(R.string.list_start_pull_label))
            it.setRefreshingLabel(context.getString(R.string.list_start_refreshing_label))
            it.setReleaseLabel(context.getString(R.string.list_start_release_label))
        }

        gridView.getLoadingLayoutProxy(false, true).let {
            val value = isLastPage.value
            if (value == true) {
                it.setPullLabel(context.getString(R.string.nomore))
                it.setRefreshingLabel(context.getString(R.string.nomore))
                it.setReleaseLabel(context.getString(R.string.nomore))
            } else {
                it.setPullLabel(context.getString(R.string.list_end_pull_label))
                it.setRefreshingLabel(context.getString(R.string.list_end_refreshing_label))
                it.setReleaseLabel(context.getString(R.string.list_end_release_label))
            }
            it.setLoadingDrawable(null)
        }
    }

    @JvmStatic
    @BindingAdapter("baseViewModel")
    fun setBaseLiveViewViewModel(gridView: PullToRefreshGridView, viewModel: BaseListViewViewModel<*>) {

        gridView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<GridView> {

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<GridView>?) {
                viewModel.reload()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<GridView>?) {
                viewModel.loadMore()
            }
        })
    }

    @JvmStatic
    @BindingAdapter(
        value = ["emptyLayoutId", "emptyHint"],
        requireAll = true
    )
    /**
     * Data binding calls this only when both attributes are set. The layout must hold a TextView
     * with id tv_none_tips, which receives the hint, and each call inflates a fresh empty view.
     */
    fun setListViewEmptyView(
        listView: PullToRefreshListView?,
        @LayoutRes layoutId: Int,
        emptyHint: String
    ) {

        listView ?: return

        val emptyView = LayoutInflater.from(listView.context).inflate(layoutId, null, false)
        val tips = emptyView.findViewById<TextView>(R.id.tv_none_tips)
        tips.text = emptyHint

        listView.setEmptyView(emptyView)
    }

    @JvmStatic
    @BindingAdapter("loadMode")
    fun setLoadMore(gridView: PullToRefreshGridView, loadMode: String?) {

        // A null mode leaves the view untouched, so a refresh in progress keeps going until a
        // non-null mode is bound.
        if (loadMode == null) return

        // Only the exact string loadMore scrolls, by footerSizeAgain pixels. For example, a mode
        // of refresh gives 0, so onRefreshComplete still runs but the grid does not move.
        val scrollDistance = if ("loadMore" == loadMode) gridView.footerSizeAgain else 0 //滚动距离

        gridView.onRefreshComplete()

        // The scroll starts only after the refresh has been completed and runs over 650
        // milliseconds.
        gridView.refreshableView.smoothScrollBy(scrollDistance, 650)
    }

    @JvmStatic
    @BindingAdapter("baseViewModel")
    fun setBaseLiveViewViewModel(listView: PullToRefreshListView, viewModel: BaseListViewViewModel<*>) {

        listView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {

            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                viewModel.reload()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                viewModel.loadMore()
            }
        })
    }

    /**
     * List counterpart of the grid setLoadMore. A null mode returns early, loadMore scrolls by
     * footerSizeAgain pixels over 650 milliseconds after onRefreshComplete, and any other mode
     * only completes the refresh.
     */
    @JvmStatic
    @BindingAdapter("loadMode")
    fun setLoadMore(listView: PullToRefreshListView, loadMode: String?) {

        if (loadMode == null) return

        val scrollDistance = if ("loadMore" == loadMode) listView.footerSizeAgain else 0 //滚动距离

        listView.onRefreshComplete()

        listView.refreshableView.smoothScrollBy(scrollDistance, 650)
    }
}

/*
 * Turns a RecyclerView into a one-page-at-a-time pager with a PagerSnapHelper and reports page
 * events to an OnViewPagerListener. Scroll methods record the latest requested delta, the child
 * detach callback uses that delta's sign as the scroll direction when reporting a released page,
 * and the idle scroll state reports the snapped page. onInitComplete fires when a child attaches
 * and is the only one.
 */
package com.synenix.xy.widget.recyclerpage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private PagerSnapHelper snapHelper;
    private OnViewPagerListener pageListener;
    private int scrollOffset;
    private RecyclerView recyclerView;
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The count is 1 only while the first child has just attached; once a neighbour is
            // laid out too, this does not fire.
            if (pageListener != null&&getChildCount()==1) {
                pageListener.onInitComplete();
            }
        }
        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A delta of 12 gives true and -12 gives false; before any scroll the offset is 0,
            // which also counts as true.
            if (scrollOffset >= 0) {
                if (pageListener != null) {
                    pageListener.onPageRelease(true,getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageRelease(false,getPosition(view));
                }
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Installs the snapping behaviour so flings and drags settle on a single page.
        snapHelper.attachToRecyclerView(view);
        recyclerView=view;
        // Removing first keeps the listener from being registered twice when the manager is
        // attached again.
        recyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                int position = getPosition(view);
                if (pageListener != null){
                    // Reports only when the snapped page is the sole child; the flag marks the
                    // last item, so with 5 items position 4 gives true.
                    if (getChildCount() == 1) {
                        pageListener.onPageSelected(position,position == getItemCount() - 1);
                    }
                }
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested dx is stored before delegating, so the direction reflects the request even
        // when less is consumed.
        scrollOffset=dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollOffset=dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        pageListener=listener;
    }

}

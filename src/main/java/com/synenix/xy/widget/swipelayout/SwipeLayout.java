/*
 * Makes a sideways-swipeable row. A ViewDragHelper drags the surface, which is the topmost child
 * not bound to an edge, between the left and right edge views. The surface can move from minus the
 * right view's width to plus the left view's width. The offset field records the surface's left
 * edge, and onLayout restores the surface to it after every layout pass, while layoutDragViews
 * places the edge views according to the show mode. On release the row snaps open or closed
 * depending on the distance dragged. moveTo and setOpen send start, open and close events to the
 * listeners. On a closed row, a touch that never passed the slop is passed up as an item click of
 * the enclosing AdapterView.
 */
package com.synenix.xy.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Row whose surface (the last child not bound to an edge) is swiped sideways to reveal the views
 * bound to the left or right edge.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only Left and Right are read by the drag range, the clamp and open. open with Top or Bottom
     * targets offset 0, the same as close.
     */
    public enum DragEdge {Left, Right, Top, Bottom}

    /**
     * PullOut keeps each edge view against the surface's side, so it slides in with the surface.
     * LayDown pins the view to this layout's own edge, and the surface slides off it.
     */
    public enum ShowMode {LayDown, PullOut}

    /**
     * onStartOpen and onStartClose come before a move that will change the open state, and onOpen
     * and onClose come as soon as the state flips. onUpdate fires on each drag-helper position
     * change, with the surface's left and a top of 0. onHandRelease fires when the finger lifts.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Holds at most one view per edge, and addDrag with an edge that is already bound replaces
     * that edge's view. A view in this map is never chosen as the surface.
     */
    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    /**
     * Open and close events loop over a copy, so a listener that adds a listener mid-callback does
     * not disturb the loop. Drag events loop over the list itself.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /**
     * The surface's left edge in this layout's coordinates. A positive value reveals the left view
     * and a negative value reveals the right view.
     */
    private int offset;
    /**
     * The open state last reported to listeners. Only setOpen changes it.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the surface can be captured, and nothing is captured while swiping is
                // disabled.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // With no edge views bound this is 0, so the helper does not treat a horizontal
                // move past the slop as a drag.
                return edgeWidth(DragEdge.Left) + edgeWidth(DragEdge.Right);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Example: with a 120 px left view and a 200 px right view, a requested left of
                // 300 becomes 120, and a requested left of -250 becomes -200.
                return Math.max(-edgeWidth(DragEdge.Right), Math.min(edgeWidth(DragEdge.Left), left));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                // Recording the position keeps offset in step, so the next layout pass does not
                // snap the surface back. The edge views are moved along with it.
                offset = left;
                layoutDragViews();
                for (SwipeListener listener : listeners) listener.onUpdate(SwipeLayout.this, left, 0);
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : listeners) listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                // A side opens only when the drag goes past half its view's width. With a 120 px
                // left view, a release at 61 opens and a release at 60 closes, because offset must
                // exceed 120/2 = 60. The release velocity only goes to the listeners.
                if (offset > edgeWidth(DragEdge.Left) / 2 && offset > 0) {
                    open(true, DragEdge.Left);
                } else if (-offset > edgeWidth(DragEdge.Right) / 2 && offset < 0) {
                    open(true, DragEdge.Right);
                } else {
                    close(true);
                }
            }
        });
    }

    /**
     * Scans from the last child down, so the topmost unbound child wins. Returns null when there
     * are no children or every child is bound.
     */
    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!dragViews.containsValue(child)) return child;
        }
        return null;
    }

    /**
     * Uses the measured width, so the result is 0 before the first measure and for an unbound
     * edge.
     */
    private int edgeWidth(DragEdge edge) {
        View view = dragViews.get(edge);
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public void setSwipeEnabled(boolean enabled) {
        // Takes effect on the next touch and leaves an open row open.
        this.swipeEnabled = enabled;
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        // Relayout so the edge views move to the new placement.
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Binds a view to an edge; it is revealed when the surface is swiped away from that edge.
     */
    public void addDrag(DragEdge edge, View child) {
        // The relayout positions the new edge view and lets the surface be picked again without
        // this child.
        dragViews.put(edge, child);
        requestLayout();
    }

    public void open(boolean smooth, DragEdge edge) {
        // Left targets +leftWidth and Right targets -rightWidth. Any other edge targets 0.
        moveTo(edge == DragEdge.Left ? edgeWidth(DragEdge.Left) : edge == DragEdge.Right ? -edgeWidth(DragEdge.Right) : 0, smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(int target, boolean smooth) {
        // Any nonzero target counts as open. So moving straight from the left side to the right
        // side sends no start or open events.
        boolean opening = target != 0;
        if (opening != open) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (opening) listener.onStartOpen(this);
                else listener.onStartClose(this);
            }
        }
        View surface = getSurfaceView();
        // smoothSlideViewTo returns true while motion remains, and computeScroll then carries the
        // slide frame by frame. Otherwise, or with no smoothing or no surface, offset is set at
        // once and the relayout moves the surface.
        if (smooth && surface != null && dragHelper.smoothSlideViewTo(surface, target, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            offset = target;
            requestLayout();
        }
        // onOpen and onClose fire here, when the move starts, not when a smooth slide finishes.
        setOpen(opening);
    }

    private void setOpen(boolean opening) {
        if (opening == open) return;
        open = opening;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (opening) listener.onOpen(this);
            else listener.onClose(this);
        }
    }

    /**
     * Example in PullOut mode: with the surface at left 80 and a 120 px left view, the view spans
     * -40 to 80, touching the surface. In LayDown mode it stays at 0 to 120.
     */
    private void layoutDragViews() {
        View surface = getSurfaceView();
        if (surface == null) return;
        for (Map.Entry<DragEdge, View> entry : dragViews.entrySet()) {
            View view = entry.getValue();
            // Skips views that were bound with addDrag but never added as children of this layout.
            if (view.getParent() != this) continue;
            int width = view.getMeasuredWidth();
            int left;
            if (entry.getKey() == DragEdge.Left) {
                left = showMode == ShowMode.PullOut ? surface.getLeft() - width : 0;
            } else {
                // Every edge other than Left is placed on the right side.
                left = showMode == ShowMode.PullOut ? surface.getRight() : getWidth() - width;
            }
            view.layout(left, surface.getTop(), left + width, surface.getBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts the surface back at its resting place. Shifting it by the difference
        // then restores the dragged position, so a relayout keeps an open row open.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) {
            surface.offsetLeftAndRight(offset - surface.getLeft());
        }
        layoutDragViews();
    }

    @Override
    public void computeScroll() {
        // Each step moves the surface, and onViewPositionChanged then updates offset and the edge
        // views.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** A pager around the list leaves a sideways drag to the row while the row can still move that way. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Example: with a 200 px right view and offset -200, a direction of 1 returns false, so an
        // outer pager may take the drag.
        return swipeEnabled && (direction > 0 ? offset > -edgeWidth(DragEdge.Right) : offset < edgeWidth(DragEdge.Left));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep receiving events until the helper sees the surface dragged past the slop.
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return super.onTouchEvent(event);
        // A touch lifted before it moves past the slop on a closed row is a tap: the list's click of the row.
        boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && offset == 0 && !dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_ALL);
        // The slop check runs before the up is processed, against the motion seen so far.
        // Processing the up still releases and snaps any drag.
        dragHelper.processTouchEvent(event);
        // An enabled row consumes every event it receives here, so super's click handling is not
        // reached.
        if (!tap) return true;
        View row = this;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // Outside an AdapterView, a tap does nothing more.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        return true;
    }
}

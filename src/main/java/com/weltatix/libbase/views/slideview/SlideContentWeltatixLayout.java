/*
 * A ConstraintLayout that detects horizontal gestures and forwards them as open and close requests
 * to an IBaseSlide set through setISlide. onInterceptTouchEvent records the down point and feeds
 * it to a GestureDetector. On each move it takes over the gesture when the slide allows
 * interception and the drag is mostly leftward past the utils threshold, or when the menu is open.
 * After that, onTouchEvent sends events to the detector: onFling shows or closes the slide and
 * onSingleTapUp closes it. The external actionMoveStatus flag forces interception until the next
 * down, up or cancel.
 */
package com.weltatix.libbase.views.slideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

public class SlideContentWeltatixLayout extends ConstraintLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private ViewDragHelper dragHelper;
    /**
     * Set only from outside. While true, every event is intercepted and moves go to the drag
     * helper; dispatchTouchEvent clears it.
     */
    private boolean actionMoveStatus;
    /**
     * Down point from onInterceptTouchEvent; every later move is measured against it, not against
     * the previous move.
     */
    private float downX;
    private float downY;
    private IBaseSlide slide;
    private IBaseSlideListener listener;

    public SlideContentWeltatixLayout(Context context) {
        super(context);
        init(context);
    }

    public SlideContentWeltatixLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, this);
        // 初始化滑动帮助类
        final float density = getResources().getDisplayMetrics().density;
        // Converts 600 dp/s to pixels, for example density 3 gives 1800 px/s.
        final float minVel = density * 600;
        // dragCallback is a field initializer, which runs after super() and before the constructor
        // body, so it is already set here.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        // 跟踪右侧边缘
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
        // 设置最小速度
        dragHelper.setMinVelocity(minVel);
        setDragEdgeSize(context, dragHelper);
    }

    private boolean canHandleTouch(MotionEvent event) {
        return true;
    }

    /**
     * Uses reflection to overwrite the helper's private edge size with the full screen width, so
     * nearly any down point counts as a right-edge touch. A non-Activity context throws a
     * ClassCastException, which is caught and printed, and the default size stays.
     */
    private void setDragEdgeSize(Context context, ViewDragHelper dragHelper) {
        try {
            Field edgeSize = dragHelper.getClass().getDeclaredField("mEdgeSize");
            edgeSize.setAccessible(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 1080 px wide display sets the edge size to 1080.
            edgeSize.setInt(dragHelper, (int) (displayMetrics.widthPixels * 1f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeScroll() {
        // Advances a running settle animation by one step and schedules another frame until it
        // finishes.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared before super runs, so onInterceptTouchEvent sees false for this down
        // or up and falls back to normal handling.
        if (actionMoveStatus) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionMoveStatus = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    actionMoveStatus = false;
                    if (listener != null) {
                        // Only gestures that ran while the flag was set report their end to the
                        // listener.
                        listener.onTouchUp();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isInterceptTouchEvent(float mDownX, float mDownY, MotionEvent ev) {
        // All conditions require a slide that allows interception. Example: down at (300,200) and
        // move to (200,230) give a horizontal distance of 100 (more than 66), and a leftward 100
        // exceeds the vertical 30, so this returns true. An open menu alone also returns true.
        return slide != null && slide.isInterceptTouch() && ((SlideWeltatixUtils.isGreaterThanMinSize(mDownX, ev.getX()) && ((mDownX - ev.getX()) > Math.abs((int) (mDownY - ev.getY()))) && canHandleTouch(ev)) || slide.isSlideMenuOpen());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets onTouchEvent return true for a down this view handles itself, so it
        // keeps getting the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            float x1 = e1.getX();
            float x2 = e2.getX();
            // A leftward fling of more than 120 px with any horizontal velocity opens the slide; a
            // rightward one of the same length closes it.
            if (x1 - x2 > 120 && Math.abs(velocityX) > 0 && slide != null) {
                slide.showSlideView();
            } else if (x2 - x1 > 120 && Math.abs(velocityX) > 0 && slide != null) {
                slide.closeSlideView();
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (slide != null) {
            slide.closeSlideView();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper sees every intercepted event so its tracking state stays current, but its
        // answer is ignored.
        dragHelper.shouldInterceptTouchEvent(ev);
        boolean result = false;
        if (actionMoveStatus) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The detector is given the down here because a child usually consumes it; without
                // it, onFling would have no start event after a mid-gesture intercept.
                gestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInterceptTouchEvent(downX, downY, ev)) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Up and cancel never intercept here, and moves intercept only when the test above passes.
        return result || super.onInterceptTouchEvent(ev);
        //返回是否拦截事件
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (actionMoveStatus) {
                    dragHelper.processTouchEvent(event);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Requires setISlide to have been called first. Down and up are copied to the
                // video view so it still receives taps that this layout handles.
                if (slide.getmVideoView() != null) {
                    slide.getmVideoView().dispatchTouchEvent(event);
                }
                dragHelper.processTouchEvent(event);
                break;
        }
        // The detector's answer decides whether this view keeps the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void setActionMoveStatus(boolean actionMoveStatus) {
        this.actionMoveStatus = actionMoveStatus;
    }

    public void setISlide(IBaseSlide slide) {
        this.slide = slide;
    }

    public void setmSlideListener(IBaseSlideListener listener) {
        this.listener = listener;
    }


    /**
     * A package-visible callback that drives the dragHelper created in init.
     */
    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        /**
         * 如果你只想监听边缘触摸,return的就是false,比如我们在Activity就可以一直
         * 监听边缘触摸Menu显示出来,return false
         */
        @Override
        public boolean tryCaptureView(@NotNull View child, int pointerId) {
            return child == null;
        }

        /**
         * 就是子控件拖动的时候会回调此函数
         */
        @Override
        public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
            // Keeps the left edge between 0 and the child's width. For example, with a width of
            // 400, a left of -20 becomes 0 and a left of 450 becomes 400.
            return Math.min(Math.max(0, left), child.getWidth());
        }

        /**
         * 这个是控制水平方向的拖动的范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // The free horizontal space left in this layout after the child's measured width.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        /**
         * 这个是控制垂直方向的拖动的范围
         */
        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        /**
         * 收到边界触摸时的回调
         *
         * @param edgeFlags 边缘触摸类型
         * @param pointerId 避免多指控制
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

        @Override
        public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
                // Pins the dragged child's top at 0, so no vertical movement is allowed.
                return 0;
        }

        @Override
        public void onViewPositionChanged(@NotNull View changedView, int left, int top, int dx, int dy) {
            // 重绘控件
            invalidate();
        }

        @Override
        public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
            invalidate();
        }
    };
}

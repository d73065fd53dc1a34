/*
 * VerticalViewPager with a scroll lock, an exempt child view and a passive touch observer. While
 * canScroll is false, intercept and touch handling return false unless a drag is already under
 * way, so a started swipe finishes. The view given to setInterceptView is reported as scrollable.
 * setOnTouchListener stores a listener that dispatchTouchEvent calls with every event while
 * canTouch is true.
 */
package com.synenix.xy.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class CViewPager extends VerticalViewPager {

    /**
     * Held weakly so the pager does not keep that child alive; once it is collected, get returns
     * null and no view matches.
     */
    private WeakReference<View> interceptView;
    private boolean canScroll = true;

    private OnTouchListener touchListener;
    private boolean canTouch = true;

    public CViewPager(Context context) {
        super(context);
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y) || (interceptView != null && v == interceptView.get());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener's return value is ignored, so it can observe but not consume events; normal
        // dispatch always follows.
        if (canTouch && touchListener != null)
            touchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll && !mIsBeingDragged)
            return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll && !mIsBeingDragged)
            return false;
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setInterceptView(View interceptView) {
        this.interceptView = new WeakReference<>(interceptView);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    public void toggleLock() {
        this.canScroll = !this.canScroll;
    }

}

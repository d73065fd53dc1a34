/*
 * ViewPager whose swipe paging starts disabled and is toggled by setCanScroll or toggleLock. While
 * it is disabled, both intercept and touch handling decline every event, leaving them to children.
 */
package com.synenix.xy.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SViewPager extends ViewPager {

    private boolean canScroll = false;

    public SViewPager(Context context) {
        super(context);
    }

    public SViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        } else {
            // An IllegalArgumentException from the base intercept logic is printed and treated as
            // not intercepting.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // There is no exception for a drag already in progress, so locking mid-swipe keeps the
        // base class from receiving the rest of the gesture.
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean enableScroll) {
        this.canScroll = enableScroll;
    }

    public void toggleLock() {
        this.canScroll = !this.canScroll;
    }

}

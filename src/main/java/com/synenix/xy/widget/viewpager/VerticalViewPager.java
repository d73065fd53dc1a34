/*
 * Makes a ViewPager page vertically. Before the superclass sees a touch, its x and y are swapped
 * and rescaled between the axes, so vertical finger motion drives the pager's horizontal logic. A
 * page transformer then cancels the horizontal slide and moves each page vertically instead.
 * mIsBeingDragged tracks whether a drag is under way.
 */
package com.synenix.xy.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages vertically: touches are mirrored across the diagonal and pages are laid
 * out top to bottom.
 */
public class VerticalViewPager extends ViewPager {

    /**
     * Set when the pager intercepts or on any move in onTouchEvent, and cleared on up or cancel.
     */
    protected boolean mIsBeingDragged;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Cancels the pager's horizontal offset and shifts the page down by its position.
                // At position 1 the page sits one full height below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scales each axis onto the other. On a 1080×1920 view, a touch at y 960 becomes x
            // 960/1920×1080 = 540. The swap is skipped while either size is 0, which avoids a
            // division by zero.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    private void trackDrag(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap undoes the first, so the event leaves with its original coordinates.
        swapXY(ev);
        if (intercepted) mIsBeingDragged = true;
        trackDrag(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) mIsBeingDragged = true;
        trackDrag(ev);
        return super.onTouchEvent(swapXY(ev));
    }
}

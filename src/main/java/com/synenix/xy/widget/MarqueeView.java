/*
 * Scrolls a row of child views horizontally across the screen once per startScroll call and
 * reports completion through MarqueeListener. Children go into an inner LinearLayout, and each one
 * adds its measured width plus a margin to contentWidth, which bounds the scroll. run() is both
 * the Runnable and the loop: each call moves the inner layout by one dp and reposts itself until
 * the content has fully crossed the screen. User touches are ignored throughout.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.synenix.xy.R;
import com.synenix.xy.util.ApplicationUtil;

public class MarqueeView extends HorizontalScrollView implements Runnable {

    public static final int LEFT_TO_RIGHT = 1;

    public static final int RIGHT_TO_LEFT = 2;

    private MarqueeListener marqueeListener;

    private boolean scrollFinished;

    /**
     * Current scroll x of the inner layout in pixels. Positive values shift the content left;
     * negative values shift it right.
     */
    private int scrollOffset;
    private int scrollSpeed = 5;
    private int scrollDirection = LEFT_TO_RIGHT;
    private LinearLayout contentLayout;
    private int contentWidth;
    private int screenWidth;
    private int viewMargin = 20;
    private Context context;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * The inner layout takes the screen width as its own width, regardless of this view's size.
     */
    void initViews() {
        screenWidth = ApplicationUtil.getScreenWidth(getContext());
        LinearLayout main = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.scroll_content, this, false);
        contentLayout = main;
        addView(main, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each child is sized to the screen width with a left margin of viewMargin. contentWidth grows
     * by the child's unconstrained measured width plus that margin; for example, a 300 px child
     * with a 20 px margin adds 320. A margin changed through setViewMargin applies only to
     * children added afterwards.
     */
    public void addViewInQueue(View v) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(viewMargin, 0, 0, 0);
        contentLayout.addView(v, layoutParams);
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        contentWidth += (v.getMeasuredWidth() + viewMargin);
    }

    public LinearLayout getMainLayout() {
        return contentLayout;
    }

    public interface MarqueeListener {
        void onCompleteScroll();
    }

    /**
     * Each step draws at the current offset and then moves it by one dp. Left to right starts at
     * contentWidth and decreases: with a 1080 px screen and 320 px of content, it runs from 320
     * down to -1080, jumps back to 320 and finishes. Right to left mirrors this, running from
     * -1080 up to 320.
     */
    @Override
    public void run() {
        switch (scrollDirection) {
            case LEFT_TO_RIGHT:
                contentLayout.scrollTo(scrollOffset, 0);
                scrollOffset -= ApplicationUtil.dip2px(1);
                if (-scrollOffset >= screenWidth) {
                    contentLayout.scrollTo(contentWidth, 0);
                    scrollOffset = contentWidth;
                    scrollFinished = true;
                }
                break;
            case RIGHT_TO_LEFT:
                contentLayout.scrollTo(scrollOffset, 0);
                scrollOffset += ApplicationUtil.dip2px(1);
                if (scrollOffset >= contentWidth) {
                    contentLayout.scrollTo(-screenWidth, 0);
                    scrollOffset = -screenWidth;
                    scrollFinished = true;
                }
                break;
        }


        // On completion the listener is called once and nothing is reposted, so startScroll must
        // be called again to run another pass.
        if (scrollFinished) {
            if (marqueeListener != null) marqueeListener.onCompleteScroll();
        } else {
            // The delay is 100 / scrollSpeed in integer milliseconds, so the default speed of 5
            // gives a 20 ms step.
            postDelayed(this, 100 / scrollSpeed);//透传 Runnable 实现滚动
        }

    }

    public void setMarqueeListener(MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }

    /**
     * 设置滚动方向
     *
     * @param direction
     */
    public void setScrollDirection(int direction) {
        this.scrollDirection = direction;
    }

    /**
     * 设置滚动速度
     *
     * @param speed
     */
    public void setScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    /**
     * 设置滚动子 view 之间的间距
     *
     * @param viewMargin
     */
    public void setViewMargin(int viewMargin) {
        this.viewMargin = viewMargin;
    }

    /**
     * 开启滚动
     */
    public void startScroll() {
        // Clearing the flag and removing pending callbacks first means a call made mid-scroll
        // restarts the pass instead of starting a second loop.
        scrollFinished = false;
        removeCallbacks(this);
        scrollOffset = scrollDirection == LEFT_TO_RIGHT ? contentWidth : -screenWidth;
        post(this);
    }

    /**
     * Ends the loop without notifying the listener, because the pending step is removed before it
     * can reach the completion check.
     */
    public void stopScroll() {
        removeCallbacks(this);
        scrollFinished = true;
    }

    /**
     * 屏蔽用户的触碰
     *
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

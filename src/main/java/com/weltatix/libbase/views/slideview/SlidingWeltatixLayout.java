/*
 * A FrameLayout whose content child, wired through setContentView, is dragged horizontally by a
 * ViewDragHelper between left 0 and its own width. The drag can start from nearly anywhere on
 * screen. A menu view and a video view are looked up by id. Move interception decides when the
 * helper takes over the gesture. The callback turns the content's left into slideOffset, passes it
 * to IBaseSlideListener.clean, and posts sticky status events on EventBus. On release, the content
 * settles to 0 or to full width. onLayout reapplies slideOffset so that relayouts keep the content
 * shifted.
 */
package com.weltatix.libbase.views.slideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.weltatix.libbase.activitys.LiveWeltatixActivity;
import com.weltatix.libbase.events.LiveWeltatixEvent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * 可滑动的layout布局，可用于设置菜单
 */
public class SlidingWeltatixLayout extends FrameLayout implements IBaseSlide {
    private final Context context;
    private ViewDragHelper dragHelper;
    private IBaseSlideListener slideListener;
    private View slideView;
    private View contentView;
    private View videoView;
    // 内容视图是否停在原位
    private boolean isOpen = true;
    // 偏移量比例
    private float slideOffset;
    // 记录按下的坐标
    private float downX = 0;
    private float downY = 0;

    /**
     * Controls whether the content can be captured; it is toggled through setClear.
     */
    private boolean dragEnabled = true;
    /**
     * Reset when an edge drag starts and set after the first in-drag status event, so each drag
     * posts that event once.
     */
    private boolean statusSent;
    /**
     * Set in onViewReleased, so the events for offsets 0 and 1 in onViewPositionChanged are posted
     * only while settling after the finger lifts.
     */
    private boolean released;
    /**
     * When false, onInterceptTouchEvent skips all custom logic and uses FrameLayout's default.
     */
    private boolean interceptTouch = true;

    // 构造函数
    public SlidingWeltatixLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SlidingWeltatixLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public SlidingWeltatixLayout(@NonNull Context context, IBaseSlideListener listener) {
        super(context);
        this.context = context;
        this.slideListener = listener;
        init();
    }


    // 按下时的x
    private float lastX;
    /**
     * Reused buffer for the visible window frame, filled in onMeasure.
     */
    private Rect windowRect;
    /**
     * Height captured once, after the first layout pass, by the post in init. It stays 0 until
     * then.
     */
    private int viewHeight;

    private void init() {
        final float density = getResources().getDisplayMetrics().density;
        final float minVel = density * 600;
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        // 跟踪右侧边缘
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
        dragHelper.setMinVelocity(minVel);
        // 设置滑动的边缘检测
        setDrawerLeftEdgeSize(context, dragHelper, 1.0f);

        //拿到布局在屏幕中的区域对象
        windowRect = new Rect();

        post(() -> viewHeight = getHeight());
    }

    private boolean isPointInSlideView(float x, float y) {
        if (slideView == null) {
            return false;
        }
        int widthMax = getWidth() - slideView.getWidth();//slide右边界的坐标位置
        int heightMax = slideView.getHeight();//slide底部的坐标位置
        // Tests x from 0 to the parent width minus the menu width, and y from 0 to the menu
        // height. For example, a parent of 1080 and a menu of 700 give x from 0 to 380.
        return x >= 0 && x <= widthMax && y >= 0 && y <= heightMax;
    }

    @Override
    public void closeSlideView() {
        // The display change is posted rather than run inside the touch handler. It only acts when
        // the host is LiveWeltatixActivity.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof LiveWeltatixActivity) {
                    ((LiveWeltatixActivity) getContext()).setDisplayEnum(34);
                }
            }
        }, 0);
    }

    /**
     * ViewDraghelper重写方法
     */
    @Override
    public void computeScroll() {
        // Steps the settle animation started by restoreContent or onViewReleased, one frame at a
        // time.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public View getmVideoView() {
        return videoView;
    }

    @Override
    public boolean isInterceptTouch() {
        return interceptTouch;
    }

    @Override
    public boolean isSlideMenuOpen() {
        if (slideView != null && slideView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (interceptTouch) {
                float currX = 0;
                float currY = 0;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:  // 按下
                        // The down is never intercepted, so children still get it. The helper is
                        // given the down so it can detect an edge touch and later start a drag.
                        downX = ev.getX();
                        downY = ev.getY();
                        currX = ev.getX();
                        currY = ev.getY();
                        lastX = ev.getX();
                        dragHelper.shouldInterceptTouchEvent(ev);
                        return false;
                    case MotionEvent.ACTION_UP: // 抬起
                        currX = ev.getX();
                        currY = ev.getY();
                        float disX = Math.abs(currX - downX);
                        float disY = Math.abs(currY - downY);
                        // Movement under 10 px on both axes counts as a tap, which closes a
                        // visible menu when it lands in the region tested by isPointInSlideView.
                        if (disX < 10 && disY < 10) {
                            if (isSlideMenuOpen() && isPointInSlideView(currX, currY)) {
                                closeSlideView();
                            }
                        }
                        return dragHelper.shouldInterceptTouchEvent(ev);
                    case MotionEvent.ACTION_MOVE:   // 滑动
                        currX = ev.getX();
                        currY = ev.getY();
                        float currX2 = ev.getX();
                        // lastX is updated only on down, so this is the total horizontal travel
                        // since the finger went down.
                        float offsetX = currX2 - lastX;
                        // While the menu is visible, moves are always left to the children.
                        if (slideView != null && slideView.getVisibility() == VISIBLE) {
                            return false;
                        }
                        if (slideView == null || (slideView != null && slideView.getVisibility() == GONE)) {
                            // The helper takes over a drag when the content rests in place and the
                            // finger moved right by more than 66 px, or when the content is
                            // shifted and the finger moved left by that much. Example: down at 100
                            // and a move to 180 give an offset of 80, so the helper decides.
                            if (isOpen && offsetX > 0 && SlideWeltatixUtils.isGreaterThanMinSize(currX2, lastX) && canStartSlide(ev) || (!isOpen && offsetX < 0 && SlideWeltatixUtils.isGreaterThanMinSize(currX2, lastX))) {
                                return dragHelper.shouldInterceptTouchEvent(ev);
                            }
                            // Moves in the other direction are left to the children, without
                            // consulting the superclass.
                            if (isOpen && offsetX < 0 || (!isOpen && offsetX > 0)) {
                                return false;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            return super.onInterceptTouchEvent(ev);
            //返回是否拦截事件
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 用滑动的偏移量控制内容视图在X轴的位移
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            final int contentWidth = contentView.getMeasuredWidth();
            // The shift is the content width times the offset. For example, a width of 1000 and an
            // offset of 0.3 place the content at left 300.
            final int offset = (int) (contentWidth * slideOffset);
            contentView.layout(offset, lp.topMargin, offset + contentWidth, lp.topMargin + contentView.getMeasuredHeight());
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        getWindowVisibleDisplayFrame(windowRect);
        int screenHeight = getRootView().getHeight();
        int windowHeight = windowRect.bottom - windowRect.top;
        // When the visible frame is shorter than the root view, for example a root of 2000 and a
        // frame of 1200, the stored height is forced. This stops the layout from shrinking, but
        // only after viewHeight has been captured.
        if (viewHeight > 0 && screenHeight - windowHeight > 0) {
            int desiredHeight = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, desiredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Every event goes to the helper, and returning true keeps the rest of the gesture
            // coming here.
            dragHelper.processTouchEvent(event);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * 将内容视图滑回原位
     */
    public void restoreContent() {
        slideOffset = 0f;
        isOpen = true;
        // Requires the content view to be set. The slide then animates through computeScroll.
        dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop());
        EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(2, 0));
        invalidate();
    }

    public void setClear(boolean status) {
        this.dragEnabled = status;
    }

    /**
     * 设置内容视图
     */
    public void setContentView(int contentResId) {
        // The found view must be a SlideContentWeltatixLayout, or the cast throws.
        contentView = findViewById(contentResId);
        if (contentView != null) {
            ((SlideContentWeltatixLayout) contentView).setISlide(this);
        }
    }

    /**
     * Uses reflection to set the helper's private edge size to the screen width times the given
     * factor, for example 1080 × 1.0 = 1080 px. A non-Activity context or a missing field is
     * caught and printed.
     */
    public void setDrawerLeftEdgeSize(Context context, ViewDragHelper dragHelper, float displayWidthPercentage) {
        try {
            // 根据命名规则通过反射拿到mEdgeSize变量
            Field edgeSize = dragHelper.getClass().getDeclaredField("mEdgeSize");
            edgeSize.setAccessible(true);
            DisplayMetrics displaySize = new DisplayMetrics();
            // 拿到activity拿到window窗口对象
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaySize);
            int edgeSizePix = (int) (displaySize.widthPixels * displayWidthPercentage * 1f);
            // 根据规则重新设置mEdgeSize的值
            edgeSize.setInt(dragHelper, edgeSizePix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    /**
     * 设置侧拉菜单布局
     */
    public void setmSlideView(int menuResId) {
        // May be null if the id is not found, and isSlideMenuOpen then returns false.
        slideView = findViewById(menuResId);
    }

    public void setmVideoView(int id) {
        videoView = findViewById(id);
    }

    @Override
    public void showSlideView() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null && getContext() instanceof LiveWeltatixActivity) {
                    ((LiveWeltatixActivity) getContext()).setDisplayEnum(33);
                }
            }
        }, 0);
    }


    private boolean canStartSlide(MotionEvent upEvent) {
        return true;
    }

    ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        /**
         * 如果你只想监听边缘触摸,return的就是false,比如我们在Activity就可以一直
         * 监听边缘触摸Menu显示出来,return false
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only while dragging is enabled.
            return dragEnabled && child == contentView;
        }

        /**
         * 就是子控件拖动的时候会回调此函数
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(Math.max(0, left), child.getWidth());
        }

        /**
         * 这个是控制水平方向的拖动的范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range for the content lets the helper apply touch slop to horizontal
            // drags.
            return contentView == child ? child.getWidth() : 0;
        }


        /**
         * 收到边界触摸时的回调
         *
         * @param edgeFlags 边缘触摸类型
         * @param pointerId 避免多指控制
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (dragEnabled) {
                // Because the edge zone spans the screen, this explicit capture is what starts a
                // drag. The flags reset for every drag, even when capture is disabled.
                dragHelper.captureChildView(contentView, pointerId);
            }
            statusSent = false;
            released = false;
        }

        /**
         * 子控件位置变化时回调
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // For example, a left of 540 on a width of 1080 gives an offset of 0.5.
            float offset = (float) left / changedView.getWidth();

            slideOffset = offset;
            if (slideListener != null) {
                slideListener.clean(slideOffset);
            }

            // After release, reaching 0 or exactly 1 posts the matching settled event. Otherwise,
            // the first move of a drag posts one event whose first value depends on isOpen.
            if (slideOffset == 0 && released) {
                EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(1, 0));
            } else if (slideOffset == 1 && released) {
                EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(1, 2));
            } else if (!statusSent) {
                EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(isOpen ? 0 : 2, 1));
                statusSent = true;
            }

            // The content is hidden only when it is fully shifted by its own width.
            changedView.setVisibility(slideOffset == 1.0f ? View.INVISIBLE : View.VISIBLE);
            // 重绘控件
            invalidate();
        }

        /**
         * 手指释放的时候回调
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            final int childWidth = releasedChild.getWidth();
            // This is the fraction of the content still in its home area. For example, a width of
            // 1000 and a left of 300 give 0.7.
            float offset = (childWidth - releasedChild.getLeft()) * 1.0f / childWidth;
            // Leftward velocity, or no velocity with more than half remaining, snaps the content
            // home. Any rightward velocity sends it fully out. Example: a left of 600 with
            // velocity 0 gives 0.4, so isOpen becomes false and it settles at 1000.
            if (xvel < 0.0f || (xvel == 0.0f && offset > 0.5f)) {
                isOpen = true;
            } else {
                isOpen = false;
            }
            released = true;
            // When the release already sits at 0 or at full width, no later position change will
            // post the settled event, so it is posted here.
            if (releasedChild.getLeft() == 0) {
                EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(1, 0));
            } else if (releasedChild.getLeft() == releasedChild.getWidth()) {
                EventBus.getDefault().postSticky(new LiveWeltatixEvent.SlidingLayoutStatusWeltatixEvent(1, 2));
            }
            dragHelper.settleCapturedViewAt(isOpen ? 0 : childWidth, releasedChild.getTop());
            invalidate();
        }
    };


}

/*
 * Tracks a vertical drag over the first child, moving it with the finger and then either sliding
 * it off screen or springing it back. onInterceptTouchEvent claims the gesture once the finger
 * passes the touch slop in a direction the listener allows. onTouchEvent then drives the
 * translation and, on release, starts a 200 ms animation. The dragging and animating flags are
 * shared by both handlers and by isLoadFreshEnable, and they keep a second gesture from starting
 * while one runs. The listener hears a fixed order: drag start and image load, then, for a
 * committed change, startChangeRoomByPage before the slide and changeRoomByPage after it.
 */
package com.weltatix.libbase.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Room pager: a vertical drag moves the room page with the finger; released past a quarter of the
 * height it slides out and the listener changes to the next (drag up) or previous (drag down)
 * room, otherwise it springs back.
 */
public class PlayingPagerLayout extends FrameLayout {
    /**
     * The distance in pixels a finger must move before a drag can start.
     */
    private final int touchSlop;
    private OnLivingPagerWeltatixListener mLivingPagerListener;
    private float downY;
    private boolean dragging;
    private boolean animating;
    /**
     * True for an upward drag (dy below 0), which asks for the next room; false for a downward
     * drag toward the previous one.
     */
    private boolean dragNext;

    public PlayingPagerLayout(Context context) {
        this(context, null);
    }

    public PlayingPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmLivingPagerListener(OnLivingPagerWeltatixListener listener) {
        this.mLivingPagerListener = listener;
    }

    /**
     * The refresh layout may take over only while no page drag or slide is running.
     */
    public boolean isLoadFreshEnable() {
        return !dragging && !animating;
    }

    /**
     * Puts the room page back in place unless a drag or slide is running.
     */
    public void checkLocation(Activity activity) {
        // A drag or slide in progress owns the translation, so the page is left alone until it
        // ends.
        if (activity == null || activity.isFinishing() || !isLoadFreshEnable()) {
            return;
        }
        View page = getPage();
        if (page != null) {
            page.setTranslationY(0);
        }
    }

    private View getPage() {
        // The room page is always child 0; a child 1, if present, is only passed to
        // loadImageResource.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canDrag(boolean next) {
        // Without a listener neither direction can be dragged, so the layout passes every touch on
        // to its children.
        return mLivingPagerListener != null && (next ? mLivingPagerListener.isCanDragUp() : mLivingPagerListener.isCanDragDown());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a slide runs every event is taken, so children receive nothing until it ends.
        if (animating) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture measures from its own down point, and the drag state from the last
                // gesture is reset.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example with a slop of 16 px: a move to -20 px from downY starts a next-room
                // drag if isCanDragUp is true, while -10 px starts nothing yet.
                if (!dragging && Math.abs(dy) > touchSlop && canDrag(dy < 0)) {
                    startDrag(dy < 0);
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives a cancel.
        return dragging;
    }

    private void startDrag(boolean next) {
        dragging = true;
        dragNext = next;
        if (mLivingPagerListener != null) {
            mLivingPagerListener.notifyWeltatixDragStart(next);
            View page = getPage();
            View other = getChildCount() > 1 ? getChildAt(1) : null;
            // Either holder may be null when the layout has fewer than two children.
            mLivingPagerListener.loadImageResource(page != null ? new ViewHolder(page) : null, other != null ? new ViewHolder(other) : null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View page = getPage();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down here, when no child took it, lets the following moves arrive
                // in this method.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Second place a drag can start, for gestures no child consumed and so never
                // passed through the intercept.
                if (!dragging && !animating && Math.abs(dy) > touchSlop && canDrag(dy < 0)) {
                    startDrag(dy < 0);
                }
                if (dragging && page != null) {
                    // Clamped so the page moves only in the chosen direction. In a next-room drag,
                    // moving the finger back below downY leaves it at 0 instead of pulling it
                    // down.
                    page.setTranslationY(dragNext ? Math.min(0, dy) : Math.max(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && page != null) {
                    // Example: in a view 2000 px tall, a page moved 600 px is past 500 and changes
                    // room on ACTION_UP, while 400 px springs back. A CANCEL never changes room,
                    // however far the page moved.
                    release(page, Math.abs(page.getTranslationY()) > getHeight() / 4f && ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                // Reset even when no drag ran, so the next gesture starts clean.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release(final View page, final boolean change) {
        animating = true;
        final boolean next = dragNext;
        // The listener hears about the change before the slide starts, and changeRoomByPage
        // follows only when the animation ends.
        if (change && mLivingPagerListener != null) {
            mLivingPagerListener.startChangeRoomByPage(next);
        }
        // Next slides to minus the height (off the top), previous to plus the height, and a
        // spring-back returns to 0.
        page.animate().translationY(change ? (next ? -getHeight() : getHeight()) : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator is reused for later animations, so this listener is
                        // removed to keep it from firing again.
                        page.animate().setListener(null);
                        // The page is back in place before changeRoomByPage, ready to show the new
                        // room's content.
                        page.setTranslationY(0);
                        // Cleared before changeRoomByPage, so inside that call isLoadFreshEnable
                        // is already true and checkLocation takes effect.
                        animating = false;
                        if (change && mLivingPagerListener != null) {
                            mLivingPagerListener.changeRoomByPage(next);
                        }
                    }
                }).start();
    }

    public static class ViewHolder {
        /**
         * Wraps a child so the listener can reach the page views passed to loadImageResource.
         */
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /**
     * Every isNext is true for an upward drag (next room) and false for a downward one (previous
     * room).
     */
    public interface OnLivingPagerWeltatixListener {
        boolean isCanDragUp();

        boolean isCanDragDown();

        void notifyWeltatixDragStart(boolean isNext);

        void loadImageResource(ViewHolder mBaseHolder, ViewHolder mNewHolder);

        void startChangeRoomByPage(boolean isNext);

        void changeRoomByPage(boolean isNext);
    }
}

// Stands in for PullToRefresh's PullToRefreshBase: wraps a scrolling view, pulled down to refresh or up to load more.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes here; the library also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    final FrameLayout refreshableViewWrapper;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int loadingSize;
    private final int touchSlop;
    /**
     * Defaults to BOTH here, where the library's default is PULL_FROM_START.
     */
    private Mode mode = Mode.BOTH;
    private boolean pullEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullFromStart;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private ValueAnimator scroller;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The library's XML attributes, such as ptrMode, are not read here.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60dp here; the library sizes the header and footer from their measured layouts.
        loadingSize = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        // Header and footer sit just outside the bounds until the view is scrolled.
        setPadding(0, -loadingSize, 0, -loadingSize);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        // A separate flag here; in the library this sets the mode to DISABLED, or back to the
        // default.
        pullEnabled = enabled;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // Changes the wrapped view's over-scroll mode here; the library only stores a flag for its
        // own over-scroll pulling.
        refreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) header.setPullLabel(pullLabel);
                if (includeEnd) footer.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) header.setRefreshingLabel(refreshingLabel);
                if (includeEnd) footer.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) header.setReleaseLabel(releaseLabel);
                if (includeEnd) footer.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                if (includeStart) header.setLoadingDrawable(drawable);
                if (includeEnd) footer.setLoadingDrawable(drawable);
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // Shows the header and refreshes, as a pull from the start would.
    public void setRefreshing(boolean doScroll) {
        startRefresh(true, doScroll);
    }

    // Refreshes once the view is attached, so a listener set right after this call is the one told.
    public void autoRefresh() {
        post(() -> setRefreshing(true));
    }

    // How much of the footer shows now, e.g. while loading more.
    public int getFooterSizeAgain() {
        return Math.max(0, getScrollY());
    }

    public void onRefreshComplete() {
        if (!refreshing) return;
        refreshing = false;
        header.reset();
        footer.reset();
        scrollSmoothlyTo(0);
    }

    private void startRefresh(boolean fromStart, boolean doScroll) {
        if (refreshing) return;
        refreshing = true;
        (fromStart ? header : footer).refreshing();
        int target = fromStart ? -loadingSize : loadingSize;
        if (doScroll) {
            scrollSmoothlyTo(target);
        } else {
            scrollTo(0, target);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void scrollSmoothlyTo(int y) {
        if (scroller != null) scroller.cancel();
        scroller = ValueAnimator.ofInt(getScrollY(), y);
        scroller.setDuration(200);
        scroller.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        scroller.start();
    }

    private boolean canPull(boolean fromStart) {
        if (!pullEnabled || refreshing) return false;
        if (fromStart) {
            return mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1);
        }
        return mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1);
    }

    // Starts a drag once the finger has moved past the touch slop towards an edge that can be pulled.
    private void checkDrag(MotionEvent event) {
        float dy = event.getY() - downY;
        if (Math.abs(dy) > touchSlop && canPull(dy > 0)) {
            dragging = true;
            pullFromStart = dy > 0;
            downY = event.getY();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            checkDrag(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return pullEnabled && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDrag(event);
                } else {
                    float dy = event.getY() - downY;
                    int scroll = (int) (pullFromStart ? -Math.max(0f, dy) / 2 : -Math.min(0f, dy) / 2);
                    scrollTo(0, scroll);
                    (pullFromStart ? header : footer).releaseToRefresh(Math.abs(scroll) >= loadingSize);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (Math.abs(getScrollY()) >= loadingSize) {
                        startRefresh(pullFromStart, true);
                    } else {
                        scrollSmoothlyTo(0);
                    }
                }
                return true;
            default:
                return dragging;
        }
    }
}

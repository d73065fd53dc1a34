/*
 * Pull-to-refresh header for SmartRefreshLayout, built in code as a row holding a loading spinner,
 * an arrow, a 20dp gap and a status label. The layout drives it through callbacks. onStateChanged
 * swaps the label, toggles arrow and spinner visibility and rotates the arrow. onStartAnimator
 * starts the spinner. onFinish stops it, shows a complete or failed label and asks the layout to
 * wait 500 ms before closing. Colour, move, release and horizontal drag callbacks do nothing, so
 * the header's look depends only on refresh state.
 */
package com.cj.lib.app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cj.lib.app.R;
import com.cj.lib.app.util.AppUtil;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

@SuppressWarnings({"deprecation"})
public class NormalRefreshHeader extends LinearLayout implements RefreshHeader {
    // Label rewritten on each handled state change and on finish, with text from
    // AppUtil.getString.
    private final TextView statusText;
    // Spinner shared by both image views; it runs from onStartAnimator until onFinish.
    private final ProgressDrawable progressDrawable;
    // Made visible and turned back to 0° on None and PullDownToRefresh, turned to 180° on
    // ReleaseToRefresh, and hidden on Refreshing.
    private final ImageView arrowView;
    // Shown only from Refreshing until onFinish hides it.
    private final ImageView loadingView;


    // Delegates to the two-argument constructor, where all child views are built and the final
    // fields are assigned.
    public NormalRefreshHeader(Context context) {
        this(context, null);
    }

    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move with the pulled content rather than being stretched.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressDrawable.stop();
        // The arrow is already GONE from the Refreshing state, so only the result label shows
        // during the finish delay.
        loadingView.setVisibility(GONE);
        if (success) {
            statusText.setText(AppUtil.getString(R.string.list_start_refresh_complete));
        } else {
            statusText.setText(AppUtil.getString(R.string.list_start_refresh_failed));
        }
        // Number of milliseconds the layout waits before closing, which keeps the result label on
        // screen for half a second.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed here leave the views exactly as the previous state set them.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                statusText.setText(AppUtil.getString(R.string.list_start_release_label));
                arrowView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                // Turns the arrow back from 180° when the user drags back under the release
                // threshold.
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
                statusText.setText(AppUtil.getString(R.string.list_start_refreshing_label));
                loadingView.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                statusText.setText(AppUtil.getString(R.string.list_start_release_label));
                // Visibility is not touched here; the arrow stays visible from the
                // PullDownToRefresh state before it.
                arrowView.animate().rotation(180);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    public NormalRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Centres the children of this row, which is horizontal by LinearLayout's default
        // orientation.
        setGravity(Gravity.CENTER);
        statusText = new TextView(context);

        progressDrawable = new ProgressDrawable();
        arrowView = new ImageView(context);
        loadingView = new ImageView(context);
        loadingView.setImageDrawable(progressDrawable);
        // Both views share one ProgressDrawable, so start and stop in the callbacks affect both of
        // them. Each setImageDrawable takes the drawable's callback, so it is given back to the
        // loading view, which shows while the drawable spins.
        arrowView.setImageDrawable(progressDrawable);
        progressDrawable.setCallback(loadingView);
        // Each image gets a 20dp square; the Space after them adds a 20dp gap before the label.
        addView(loadingView, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(arrowView, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(new Space(context), SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        addView(statusText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the header at least 40dp tall.
        setMinimumHeight(SmartUtil.dp2px(40));
    }

}

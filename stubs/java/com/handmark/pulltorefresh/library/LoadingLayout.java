// Stands in for PullToRefresh's LoadingLayout: the header or footer shown while pulling and refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Concrete here; the library's LoadingLayout is abstract, with rotating and flipping subclasses.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
    private final ImageView icon;
    private final TextView label;
    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence refreshingLabel = "Loading...";
    private CharSequence releaseLabel = "Release to refresh";
    private int state;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        // No icon shows until one is set, where the library shows a default drawable.
        icon.setVisibility(GONE);
        addView(icon);
        label = new TextView(context);
        label.setPadding(20, 0, 20, 0);
        addView(label);
        reset();
    }

    private void show(int state) {
        this.state = state;
        label.setText(state == 2 ? refreshingLabel : state == 1 ? releaseLabel : pullLabel);
    }

    void reset() {
        icon.clearAnimation();
        show(0);
    }

    void releaseToRefresh(boolean release) {
        show(release ? 1 : 0);
    }

    void refreshing() {
        show(2);
        if (icon.getVisibility() == VISIBLE) {
            Animation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            icon.startAnimation(spin);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
        show(state);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        show(state);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
        show(state);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }
}

/*
 * Hands the corner handling to a RoundViewDelegate. Each draw passes the canvas through the
 * delegate before the normal image drawing and restores it afterwards, and each layout passes the
 * new size to the delegate. setRectAdius forwards a radius to the delegate when one exists.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角ImageView
 */
public class RoundImageView extends ImageView {
    private RoundViewDelegate delegate;

    public RoundImageView(Context context) {
        super(context);
        if (delegate == null) {
            delegate = new RoundViewDelegate(this,getContext());
        }
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (delegate == null) {
            delegate = new RoundViewDelegate(this,getContext());
        }
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (delegate == null) {
            delegate = new RoundViewDelegate(this,getContext());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.canvasSetLayer(canvas);
        super.draw(canvas);
        // restore comes right after super.draw, so the delegate's canvas setup only surrounds this
        // view's own drawing.
        canvas.restore();
    }

    public void setRectAdius(float adius) {
        if (delegate != null) {
            delegate.setRectAdius(adius);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int
            bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        // Runs after every layout, so a size change reaches the delegate before the next draw.
        delegate.roundRectSet(w, h);
    }
}

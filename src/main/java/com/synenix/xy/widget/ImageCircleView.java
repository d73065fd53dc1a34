/*
 * Keeps a circular clip path sized to the view and applies it around the normal image drawing.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to a circle (e.g. a head photo).
 */
public class ImageCircleView extends AppCompatImageView {

    private final Path path = new Path();

    public ImageCircleView(Context context) {
        super(context);
    }

    public ImageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the path on every size change as a centred circle whose radius is half the
        // shorter side. For example, 200×100 gives centre (100, 50) and radius 50.
        path.reset();
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before the image is drawn and removed by restore afterwards, so it does
        // not affect drawing that happens later on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

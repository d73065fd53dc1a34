/*
 * Draws one bitmap, shifted horizontally by bitmapX and centred vertically, inside a clip path
 * rebuilt whenever the view's size changes; setBitmapX stores the offset and invalidates.
 */
package com.synenix.xy.present.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * One sweep layer: draws its bitmap at bitmapX, clipped to a rounded rectangle or a rectangle.
 */
public class SubSweepView extends View {

    private final Bitmap bitmap;
    private final int shape;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();
    private float bitmapX;

    public SubSweepView(Context context, Bitmap bitmap, int shape) {
        super(context);
        this.bitmap = bitmap;
        this.shape = shape;
    }

    public void setBitmapX(float bitmapX) {
        this.bitmapX = bitmapX;
        invalidate();
    }

    public float getBitmapX() {
        return bitmapX;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        clip.reset();
        // Half the height gives fully rounded ends: a 200 × 40 view clips to a pill of radius 20;
        // other shapes get square corners.
        float radius = shape == SweepView.ROUND_RECT ? h / 2f : 0;
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for a missing or recycled bitmap, since drawing a recycled one throws.
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.save();
        canvas.clipPath(clip);
        // A 60 px bitmap in a 40 px view is drawn at y = -10, and the clip trims the overflow.
        canvas.drawBitmap(bitmap, bitmapX, (getHeight() - bitmap.getHeight()) / 2f, paint);
        canvas.restore();
    }
}

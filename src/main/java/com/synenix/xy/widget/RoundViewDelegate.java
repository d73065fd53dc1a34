package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a view's drawing to a rounded rectangle (8dp corners unless set).
 */
public class RoundViewDelegate {

    private final View view;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundViewDelegate(View view, Context context) {
        this.view = view;
        this.radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    /**
     * Saves the canvas once and clips it; the caller restores after drawing.
     */
    public void canvasSetLayer(Canvas canvas) {
        canvas.save();
        if (!rect.isEmpty()) {
            canvas.clipPath(path);
        }
    }

    public void setRectAdius(float radius) {
        this.radius = radius;
        roundRectSet((int) rect.width(), (int) rect.height());
        view.invalidate();
    }
}

/*
 * Draws a yellow square outline and moves itself so the square is centred on a touch point given
 * in screen coordinates.
 */
package com.synenix.xy.faceunity.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square focus frame drawn around the last tapped point.
 */
public class CameraFocus extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public CameraFocus(Context context) {
        this(context, null);
    }

    public CameraFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Frame side is 70 dp; at density 3 that is 210 px.
        size = (int) (70 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.YELLOW);
    }

    /**
     * Centres the frame on the raw screen point.
     */
    public void showCameraFocus(float rawX, float rawY) {
        int[] location = new int[2];
        ((View) getParent()).getLocationOnScreen(location);
        // Raw coordinates are screen-based, so the parent's screen offset is subtracted before
        // centring; a tap at x 500 with the parent at x 0 and size 210 gives left 395.
        int left = (int) rawX - location[0] - size / 2;
        int top = (int) rawY - location[1] - size / 2;
        layout(left, top, left + size, top + size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the whole line width falls inside the view bounds and is not
        // clipped.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}

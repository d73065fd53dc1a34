/*
 * ImageSpan that centres its drawable vertically on the text line instead of resting it on the
 * baseline. getSize reports the drawable's right edge as the span width and, when metrics are
 * passed in, rewrites them so the line makes room for the image. draw then shifts the canvas so
 * the image's middle meets the middle of the text's ascent-to-descent band. Both methods fall back
 * to ImageSpan when there is no drawable.
 */
package com.cj.lib.app.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    private Rect mTempRect = new Rect();

    public CenterImageSpan(Context context, Bitmap b) {
        super(context, b, ALIGN_BASELINE);
    }

    public CenterImageSpan(Drawable b) {
        super(b, ALIGN_BASELINE);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Paint.FontMetrics fallbackMetrics = paint.getFontMetrics();
        // Midpoint of the text band minus half the image height. Example: ascent -30, descent 8, y
        // 100, bounds bottom 40 gives (8+200-30)/2 - 20 = 69, so the image spans 69 to 109 around
        // the text centre 89.
        int trans = (int) (((fallbackMetrics.descent + y + y + fallbackMetrics.ascent) / 2) - drawable.getBounds().bottom / 2);

        // save and restore keep the translation from carrying over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(x, trans);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null){
            Rect rect = d.getBounds();
            if (fm != null){
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                int drHeight = rect.bottom - rect.top;
                // Integer division throughout. Example: font top -36, bottom 10 (height 46), image
                // 40 high gives centerY 20-11 = 9 and ascent -20-15 = -35, so the line reserves 44
                // px.
                int centerY = drHeight / 2 - fontHeight / 4;
                fm.ascent = -drHeight/2 - fontHeight/3;
                fm.descent = centerY;
                fm.bottom = centerY;
                fm.top = fm.ascent;
            }
            // The width is the right edge of the bounds, which equals the image width only when
            // the left edge is 0.
            return rect.right;
        }
        return super.getSize(paint, text, start, end, fm);
    }
}

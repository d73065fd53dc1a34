/*
 * Draws its text with an outline by pairing itself with a second TextView that is never added to a
 * parent and is built from the same attributes. That inner view's paint is switched to stroke
 * style and its text color is set to the stroke color. Text, text size, gravity, background,
 * layout params and bounds set on this view are forwarded to it. Each draw paints the inner view
 * onto the same canvas before the normal text, so the regular glyphs sit on top of the outline.
 */
package com.cj.lib.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.cj.lib.app.R;
import com.cj.lib.app.util.AppUtil;

public class DinoStrokeTextView extends AppCompatTextView {
    /**
     * Outline renderer; it gets the same bounds as this view, so its glyphs line up with the ones
     * drawn by super.onDraw.
     */
    private TextView textView;
    private int strokeColor;
    private int strokeWidth;
    /**
     * This is the inner view's own paint, so changing its stroke width changes how the outline is
     * drawn.
     */
    private TextPaint paint;

    public DinoStrokeTextView(Context context) {
        super(context);
        textView = new TextView(context);
        loadAttributes(context, null, 0);
        init();
    }

    public DinoStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
        loadAttributes(context, attrs, 0);
        init();
    }

    public DinoStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Without attributes the outline is black and 1dp wide, with the dp value converted by
     * AppUtil.dip2px.
     */
    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.PokerStrokeTextView, defStyleAttr, 0);
        strokeColor = appearance.getColor(R.styleable.PokerStrokeTextView_pokerStrokeColor, Color.BLACK);
        strokeWidth = appearance.getDimensionPixelSize(R.styleable.PokerStrokeTextView_pokerStrokeWidth, AppUtil.dip2px(1));
        appearance.recycle();
    }

    /**
     * This must run after loadAttributes because it reads strokeColor and strokeWidth. It also
     * copies this view's gravity so both texts are aligned the same way.
     */
    public void init() {
        if (textView != null) {
            paint = textView.getPaint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            textView.setTextColor(strokeColor);
            textView.setGravity(getGravity());
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        if (textView != null) {
            textView.layout(l, t, r, b);
        }

    }

    /**
     * The outline is drawn first so that the filled text painted by super.onDraw covers its inner
     * half.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (textView != null) {
            textView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (textView != null) {
            textView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass constructor can call the overridden setters before textView is assigned,
        // which is why textView is checked for null.
        if (textView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else {
            CharSequence tvText = textView.getText();
            // setText passes its text to the outline; text changed another way (append, for
            // example) reaches the outline here, during measure, and postInvalidate asks for a
            // redraw with it.
            if (tvText == null || !tvText.equals(getText())) {
                textView.setText(getText());
                postInvalidate();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Both views are measured with the same specs, so their text layouts match.
            textView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (textView != null) {
            textView.setBackgroundResource(resid);
        }
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (textView != null) {
            textView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        if (textView != null) {
            textView.setTextColor(strokeColor);
        }
    }

    public void setStrokeText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        setText(text);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (paint != null) {
            paint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * The other setText overloads of TextView end up here. The inner view is given getText()
     * rather than the raw argument, so it receives the text as this view stores it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (textView != null) {
            textView.setText(getText());
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        textView.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        if (textView != null) {
            textView.setTextSize(size);
        }
    }
}

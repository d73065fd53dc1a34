/*
 * Turns the label's colour string into a rounded, filled background with white text.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label text on a rounded rectangle filled with the label's colour (e.g. "#b2b2b2").
 */
public class RoundRectTextView extends AppCompatTextView {

    public RoundRectTextView(Context context) {
        super(context);
    }

    public RoundRectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBackground(String color) {
        GradientDrawable drawable = new GradientDrawable();
        // Corners are 4dp, converted to pixels. Any string Color.parseColor rejects falls back to
        // gray instead of throwing.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        try {
            drawable.setColor(Color.parseColor(color));
        } catch (Exception e) {
            drawable.setColor(Color.GRAY);
        }
        setBackground(drawable);
        setTextColor(Color.WHITE);
    }
}

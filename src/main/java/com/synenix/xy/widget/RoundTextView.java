/*
 * Gives the text a solid pill background.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text on a fully rounded (pill) background of a given colour.
 */
public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroungColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // A 1000px radius is larger than the view; the drawable limits it to half the shorter
        // side, so the ends come out fully round. Each call builds a new drawable.
        drawable.setCornerRadius(1000);
        drawable.setColor(color);
        setBackground(drawable);
    }
}

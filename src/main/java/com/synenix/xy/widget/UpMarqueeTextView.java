/*
 * Text view that animates text changes made while attached by sliding the new text up into place.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose new text slides in from below.
 */
public class UpMarqueeTextView extends AppCompatTextView {

    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Skipped before attachment, which also covers text set while the view is created. The
        // animation starts one view height below and moves to rest over 500ms; the other setText
        // overloads route through this one.
        if (isAttachedToWindow()) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(500);
            startAnimation(animation);
        }
    }
}

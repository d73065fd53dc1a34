/*
 * Edit text that keeps its scrolling parent from taking over a drag while its own text can still
 * scroll.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line input that scrolls its own text inside a scrolling parent.
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only when the text overflows in either direction: during a gesture the parent chain is
        // told not to intercept, and on up or cancel the block is lifted so the parent scrolls
        // normally again. Text that fits leaves the parent untouched.
        if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
            boolean release = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            getParent().requestDisallowInterceptTouchEvent(!release);
        }
        return super.onTouchEvent(event);
    }
}

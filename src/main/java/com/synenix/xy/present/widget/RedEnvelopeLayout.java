package com.synenix.xy.present.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Area of the chat screen where red-envelope views are placed.
 */
public class RedEnvelopeLayout extends FrameLayout {

    public RedEnvelopeLayout(Context context) {
        super(context);
    }

    public RedEnvelopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

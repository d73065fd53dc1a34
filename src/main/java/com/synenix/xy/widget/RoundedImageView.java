package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image with rounded corners.
 */
public class RoundedImageView extends RoundImageView {

    /**
     * Adds only the two standard constructors, passing their arguments to RoundImageView
     * unchanged.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

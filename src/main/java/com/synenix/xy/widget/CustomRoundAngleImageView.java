/*
 * Adds nothing to RoundImageView beyond its two constructors, so all corner behaviour comes from
 * that class.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cover image with rounded corners.
 */
public class CustomRoundAngleImageView extends RoundImageView {

    public CustomRoundAngleImageView(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

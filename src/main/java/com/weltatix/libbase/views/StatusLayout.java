package com.weltatix.libbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a menu item shows around itself while its game is the selected one.
 */
public class StatusLayout extends FrameLayout {
    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

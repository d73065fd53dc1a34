package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

/**
 * Title bar that lets touches through to the content below unless told to handle them.
 */
public class UserDetailsToolbar extends Toolbar {

    private boolean handleEvent;

    public UserDetailsToolbar(Context context) {
        super(context);
    }

    public UserDetailsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleEvent(boolean handleEvent) {
        this.handleEvent = handleEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleEvent && super.onTouchEvent(ev);
    }
}

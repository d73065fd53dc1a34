package com.synenix.xy.present.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.synenix.xy.present.CellView;

/**
 * Stack of the gift cells shown during a call; knows the local user's name, and its mode is its
 * layout direction (cells slide in from the start side).
 */
public class PresentFrameLayout extends LinearLayout {

    private String user;

    public PresentFrameLayout(Context context) {
        this(context, null);
    }

    public PresentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void linkUser(String user) {
        this.user = user == null ? "" : user;
    }

    public String getUser() {
        return user;
    }

    public int getMode() {
        return getLayoutDirection();
    }

    public void addCellView(View view) {
        addView(view);
        if (view instanceof CellView) {
            ((CellView) view).performAnimationIn();
        }
    }
}

package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synenix.xy.R;

/**
 * One row of the permission explainer: the permission's name and what the app uses it for.
 * Types: 1 notice, 2 camera, 3 microphone, 4 photos, 5 phone info, 6 location, 8 overlay.
 */
public class PermissionItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public PermissionItemView(Context context) {
        this(context, null);
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        descView = new TextView(context);
        descView.setTextSize(12);
        addView(titleView);
        addView(descView);
    }

    public void setViewData(int type) {
        String[] titles = getResources().getStringArray(R.array.permission_item_titles);
        String[] descs = getResources().getStringArray(R.array.permission_item_descs);
        if (type < 0 || type >= titles.length) return;
        titleView.setText(titles[type]);
        descView.setText(descs[type]);
    }
}

/*
 * Relative layout that clips its children to a rounded rectangle through the view outline. The
 * outline provider reads the radius field each time it runs, so setCornerRadius only stores a new
 * value and asks for the outline to be rebuilt.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * Layout whose content is clipped to rounded corners (radius in dp).
 */
public class RoundRectLayout extends RelativeLayout {

    /**
     * Radius in pixels; 0 until setCornerRadius, giving square corners.
     */
    private float radius;

    public RoundRectLayout(Context context) {
        super(context);
        init();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(int radiusDp) {
        // Converts dp to px, e.g. 8dp at a density of 3 gives 24px; invalidateOutline makes the
        // provider run again, otherwise the old shape stays.
        radius = radiusDp * getResources().getDisplayMetrics().density;
        invalidateOutline();
    }
}

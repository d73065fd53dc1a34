/*
 * Panel cell that inflates view_panel_item into itself. It offers a setter for the discount label
 * and setFocus, which toggles an overlay.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.interfaces.ILuckPanelItemView;

public class PanelItemView extends FrameLayout implements ILuckPanelItemView {
    private View overlayView;
    private TextView discountText;

    public void setDiscountContent(String content) {
        if (discountText != null) {
            discountText.setText(content);
        }
    }

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every creation path inflates the layout and looks
     * up the two child views once.
     */
    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.view_panel_item, this);
        overlayView = findViewById(R.id.overlay);
        discountText = (TextView) findViewById(R.id.tv_view_panel_item);
    }

    @Override
    public void setFocus(boolean focus) {
        // Focus hides the overlay with INVISIBLE, which keeps its space in the layout, and losing
        // focus shows it again.
        if (overlayView != null){
            overlayView.setVisibility(focus ? INVISIBLE : VISIBLE);
        }
    }
}

/*
 * Builds a check-in day cell in code as a vertical pair of text views. setViewByCheckinStatus
 * switches the lower view between the reward and the signed label.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synenix.xy.R;

/**
 * One day of the 7-day check-in: the day's title and its phone-credit reward, dimmed once checked.
 */
public class CheckInItemView extends LinearLayout {

    private final TextView fareView;
    /**
     * Kept so the cell can show "+fare" again if it is switched back to unchecked.
     */
    private final int fare;

    public CheckInItemView(Context context, String dayTitle, int fare) {
        super(context);
        this.fare = fare;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.shape_corner5_ff7d);
        TextView titleView = new TextView(context);
        titleView.setText(dayTitle);
        fareView = new TextView(context);
        addView(titleView);
        addView(fareView);
        // A new cell starts unchecked. For example, fare 5 shows "+5" at full opacity.
        setViewByCheckinStatus(false);
    }

    public void setViewByCheckinStatus(boolean checked) {
        // Marks the view selected so state-aware drawables can react. A checked cell is drawn at
        // half opacity with the has_sign text in place of the reward.
        setSelected(checked);
        setAlpha(checked ? 0.5f : 1f);
        fareView.setText(checked ? getContext().getString(R.string.has_sign) : "+" + fare);
    }
}

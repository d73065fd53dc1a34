/*
 * Builds one sign-in day tile in code from a day number and an EverSign record: a day label, a
 * 32dp reward image loaded by ImageHelper with a default placeholder, and a reward line. The
 * record is kept so setSignInStatus can later rewrite the reward line when the day's state
 * changes.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.EverSign;
import com.synenix.xy.util.ImageHelper;

/**
 * One day of the daily sign-in: day number, the reward's picture, name and count, dimmed once
 * signed.
 */
public class SignInItemView extends LinearLayout {

    private final TextView rewardView;
    private final EverSign everSign;

    public SignInItemView(Context context, int day, EverSign everSign) {
        super(context);
        this.everSign = everSign;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.shape_corner5_ff7d);
        TextView dayView = new TextView(context);
        dayView.setText(context.getString(R.string.sign_in_day, day));
        ImageView giftView = new ImageView(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        rewardView = new TextView(context);
        addView(dayView);
        addView(giftView, new LayoutParams(size, size));
        addView(rewardView);
        ImageHelper.loadImage(everSign.getPhoto_url(), giftView, R.drawable.ic_common_video_default);
        // Runs after rewardView is created, since setting the status writes to it.
        setSignInStatus(everSign.isSign());
    }

    public void setSignInStatus(boolean signed) {
        // Signed tiles are selected, half transparent and show the signed text; otherwise the line
        // reads name and count, e.g. a reward named Gold with 10 becomes "Gold x10".
        setSelected(signed);
        setAlpha(signed ? 0.5f : 1f);
        rewardView.setText(signed ? getContext().getString(R.string.has_sign)
                : everSign.getName() + " x" + everSign.getNum());
    }
}

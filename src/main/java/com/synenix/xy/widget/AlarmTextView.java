/*
 * Shows a notice bar with a pale yellow background and a delete icon on the right. setText(String)
 * renders the text as HTML and, after a 300 ms delay, slides the bar down from one bar height
 * above its place while fading it in. An ACTION_UP near the icon slides the bar up, fades it out
 * and leaves it invisible, while an ACTION_UP anywhere else goes to the alarm listener. The
 * listener is dropped when the view is detached from the window.
 */
package com.synenix.xy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.synenix.xy.R;

/**
 * Alarm TextView that slides in on setText and slides out when its right icon is tapped
 */
public class AlarmTextView extends AppCompatTextView {

    private onAlarmClickListener alarmClickListener;
    /**
     * The slide distance, read from the alarm_text_height dimension.
     */
    private float alarmTextHeight;
    private Drawable alarmIcon;

    public AlarmTextView(Context context) {
        super(context);
        init();
    }

    public AlarmTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AlarmTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        alarmIcon = getResources().getDrawable(R.drawable.icon_sign_delete_normal);
        // setCompoundDrawables needs explicit bounds, so the icon is bounded to its intrinsic
        // size.
        alarmIcon.setBounds(0, 0, alarmIcon.getIntrinsicWidth(), alarmIcon.getIntrinsicHeight());
        setBackgroundColor(Color.parseColor("#fffae4"));
        setCompoundDrawables(null, null, alarmIcon, null);
        alarmTextHeight = getResources().getDimensionPixelSize(R.dimen.alarm_text_height);
    }

    private void translateIn() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", -alarmTextHeight, 0);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha",
                0.0f, 1.f);

        final AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator).with(fadeIn);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // getStartDelay is read when the listener runs, after setStartDelay(300) below, so
                // the view becomes visible about when the movement starts.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlarmTextView.this.setVisibility(View.VISIBLE);
                    }
                }, set.getStartDelay());
            }
        });
        set.setStartDelay(300);
        set.start();
    }

    private void translateOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -alarmTextHeight);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha",
                1.0f, 0);

        final AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator).with(fadeOut);

        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the space in the layout, so views around it do not move after
                // the bar hides.
                AlarmTextView.this.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.alarmClickListener != null) {
            // Clearing the listener on detach means the view holds no reference to it afterwards.
            alarmClickListener = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP acts. Every event returns true, so the view uses up all touches and the
        // superclass touch handling never runs.
        if (event.getAction() ==
                MotionEvent.ACTION_UP) {
            // Index 2 is the right-hand compound drawable, which is the delete icon.
            if (getCompoundDrawables()[2] != null) {
                // A tap counts as on the icon when x is between width - 1.5 * totalPaddingRight
                // and width - paddingRight. For example, with width 400, totalPaddingRight 60 and
                // paddingRight 12, that is 310 < x < 388.
                boolean touchable = event.getX()
                        > (getWidth()
                        - getTotalPaddingRight() * 1.5)
                        && (event.getX() < (getWidth() - getPaddingRight()));

                if (touchable) {

                    translateOut();

                } else {
                    if (alarmClickListener != null) {
                        alarmClickListener.onClick(this);
                    }
                }
            }
        }
        return true;
    }

    public interface onAlarmClickListener {
        void onClick(View view);
    }

    public void setOnAlarmClickListener(onAlarmClickListener alarmClickListener) {
        this.alarmClickListener = alarmClickListener;
    }

    /**
     * Only this String overload animates, and each call plays the slide-in again; calls to
     * setText(CharSequence) skip the animation.
     */
    public void setText(String text) {
        super.setText(Html.fromHtml(text));
        translateIn();
    }
}

/*
 * Shows an alert text strip that slides in from above, swaps its message with a slide-up
 * transition while visible, and slides away when the delete icon is tapped. The idle flag decides
 * the path. When idle, a new message is written directly and the whole view plays its enter
 * animation. Otherwise the message is parked in texts and the text view plays a hide animation;
 * that animation's end callback writes the message and plays the show animation. Tapping delete,
 * and detaching from the window, cancel the scroll timer in TimeTaskAlarmUtil.
 */
package com.synenix.xy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.synenix.xy.R;
import com.synenix.xy.util.TimeTaskAlarmUtil;

public class MarqueeAlarmView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {

    private TextView descView;
    private AnimatorSet hideSet;
    /**
     * Height in pixels from the most recent layout. It is 0 before the first layout, so any
     * animation built before then slides by zero.
     */
    private float viewHeight;
    /**
     * Message array waiting for the hide animation to finish; only element 0 is ever displayed.
     */
    private String[] texts;
    /**
     * True while the strip is hidden. It turns false once the enter animation reveals the strip
     * and true again when the exit animation ends.
     */
    private boolean idle = true;
    private AnimatorSet showSet;
    private onMarqueeClickListener clickListener;

    public MarqueeAlarmView(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeAlarmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeAlarmView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.marquee_alarm, this);

        descView = findViewById(R.id.tv_desc);

        findViewById(R.id.iv_del).setOnClickListener(this);
        descView.setOnClickListener(this);
    }

    /**
     * Built once and then reused, so its slide distance is the viewHeight at creation time and
     * later height changes do not reach it. Over 200 ms the text rises from one height below its
     * place to 0 while fading in.
     */
    private void createShowAnimator() {
        ObjectAnimator downToOriginY = ObjectAnimator.ofFloat(descView, "translationY", viewHeight, 0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(descView, "alpha", 0, 1);
        showSet = new AnimatorSet();
        showSet.play(downToOriginY).with(alphaIn);
        showSet.setDuration(200);
    }

    /**
     * The hide set is the only animator that uses this view as its listener, so the class-level
     * onAnimationEnd runs only after a hide finishes.
     */
    private void createHideAnimator() {
        ObjectAnimator upToHideY = ObjectAnimator.ofFloat(descView, "translationY", 0F, -viewHeight);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(descView, "alpha", 1, 0);

        hideSet = new AnimatorSet();
        hideSet.play(upToHideY).with(alphaOut);
        hideSet.setDuration(200);
        hideSet.addListener(this);
    }

    private void playHideAnimator() {
        if (hideSet == null) {
            createHideAnimator();
        }
        hideSet.start();
    }

    /**
     * Animates the whole view, not just the text. It drops from one height above into place while
     * fading in, easing out over 300 ms after a 300 ms start delay.
     */
    private void playEnterAnimator() {
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(this, "translationY", -viewHeight, 0F);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.play(translateIn).with(alphaIn);
        enterSet.setDuration(300);
        enterSet.setInterpolator(new DecelerateInterpolator());
        enterSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The visibility change is posted with the set's start delay (300 ms), so idle
                // turns false roughly when the slide begins instead of at the start() call.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        idle = false;
                    }
                }, enterSet.getStartDelay());
            }
        });
        enterSet.setStartDelay(300);
        enterSet.start();
    }

    /**
     * Reverses the enter motion with an accelerating curve. The view becomes INVISIBLE and idle
     * only when the animation ends, so a message set during the exit still takes the hide-and-show
     * path.
     */
    private void playExitAnimator() {
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(this, "translationY", 0, -viewHeight);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.play(translateOut).with(alphaOut);
        exitSet.setDuration(300);
        exitSet.setInterpolator(new AccelerateInterpolator());
        exitSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(INVISIBLE);
                idle = true;
            }
        });
        exitSet.start();
    }

    /**
     * The array must not be empty, because element 0 is read unconditionally. The full array is
     * kept as the text view's tag, so a click listener can read it from the view it receives.
     */
    private void setText(String[] texts) {
        String text = texts[0];
        if (idle) {
            descView.setText(text);
            descView.setTag(texts);
            playEnterAnimator();
        } else {
            this.texts = texts;
            playHideAnimator();
        }
    }

    public void setTextWithIndex(String[] text) {
        setText(text);
    }

    public interface onMarqueeClickListener {
        void onClick(View v);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Takes the array parked by setText, swaps it in while the text is faded out, then slides
        // it back in from below.
        String text = texts[0];
        descView.setText(text);
        descView.setTag(texts);
        if (showSet == null) {
            createShowAnimator();
        }
        showSet.start();

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The delete icon stops the scheduled scroll before animating out. A tap on the text only
        // reaches the external listener, and only if one is set.
        if (vId == R.id.iv_del) {
            TimeTaskAlarmUtil.cancelScroll();
            playExitAnimator();
        } else if (vId == R.id.tv_desc) {
            if (this.clickListener != null) {
                this.clickListener.onClick(v);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the scroll timer whenever the view leaves the window, just as the delete icon
        // does.
        TimeTaskAlarmUtil.cancelScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes the slide distance on every layout; the lazily built show and hide sets keep
        // the value they were created with.
        viewHeight = getMeasuredHeight();
    }

    public void setOnMarqueeClickListener(onMarqueeClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

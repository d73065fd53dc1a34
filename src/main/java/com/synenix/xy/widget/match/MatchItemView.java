/*
 * Shows one match entry as a circular head image over a text made of a location icon and the
 * entry's country id, and plays it through a three-stage animator chain: a bouncing scale from 0
 * to 1, a slow float up by 5dp and back, then a pop that scales to 1.3 and shrinks to 0. startAnim
 * binds the entry, builds the chain on first use and starts it; when the chain ends and the
 * cancelled flag is not set, the AnimListener gets this view and the entry it showed. clear sets
 * the flag and drops the chain, so the next startAnim builds a fresh one.
 */
package com.synenix.xy.widget.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cj.lib.app.R;
import com.cj.lib.app.other.CenterImageSpan;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.GlideUtil;
import com.cj.lib.app.util.SpannableStringUtils;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.MatchBean;
import com.synenix.xy.util.ApplicationUtil;

import java.util.Random;

public class MatchItemView extends RelativeLayout {
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator translationYAnimator;
    private ObjectAnimator popScaleXAnimator;
    private ObjectAnimator popScaleYAnimator;
    private AnimatorSet animatorSet;
    private ImageView headImage;
    private TextView infoText;
    private int itemWidth;
    private int itemHeight;
    AnimListener listener;
    MatchBean bean;
    boolean cancelled;

    public MatchItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * Stage order comes from the AnimatorSet: X and Y scale-in run together, the float starts
     * after the scale-in, and both pop scales start together after the float, so one run lasts
     * 800ms plus the float plus 380ms.
     */
    private void initAnimators(EmptyAnimatorListener animatorListener) {
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
        scaleXAnimator.setInterpolator(new BounceInterpolator());
        scaleYAnimator.setInterpolator(new BounceInterpolator());
        scaleXAnimator.setDuration(800);
        scaleYAnimator.setDuration(800);


        // Negative translationY moves the view up, so it rises 5dp and settles back; the 3800ms
        // set here is replaced on every startAnim.
        translationYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -ApplicationUtil.dip2px(5), 0);
        translationYAnimator.setInterpolator(new LinearInterpolator());
        translationYAnimator.setDuration(3800);

        popScaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, 1.3f, 0);
        popScaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, 1.3f, 0);
        popScaleXAnimator.setInterpolator(new LinearInterpolator());
        popScaleYAnimator.setInterpolator(new LinearInterpolator());
        popScaleXAnimator.setDuration(380);
        popScaleYAnimator.setDuration(380);
        animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.play(translationYAnimator).after(scaleYAnimator);
        animatorSet.play(popScaleXAnimator).with(popScaleYAnimator).after(translationYAnimator);
        animatorSet.addListener(animatorListener);
    }

    /**
     * Styleable indices 1 and 0 are read as the head image width and height, each falling back to
     * 50dp when the attribute is absent.
     */
    private void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StrokeTextView, defStyleAttr, 0);
        itemWidth = typedArray.getDimensionPixelSize(1, AppUtil.dip2px(50));
        itemHeight = typedArray.getDimensionPixelSize(0, AppUtil.dip2px(50));
        typedArray.recycle();
    }

    public MatchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because initView copies itemWidth and itemHeight
        // into the head image layout params.
        readAttributes(context, attrs, 0);
        initView(context, attrs);
    }

    public MatchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, com.synenix.xy.R.layout.view_custom_match_item, this);
        headImage = findViewById(com.synenix.xy.R.id.imgv_match_head);
        infoText = findViewById(com.synenix.xy.R.id.tv_info);
        LayoutParams layoutParams = (LayoutParams) headImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            headImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns 0 to 9 and is used to vary the float duration between runs.
     */
    private int getRatio() {
        Random random = new Random();
        return random.nextInt(10);
    }

    public void clear() {
        // The flag is set before cancelling because cancelling an AnimatorSet also fires
        // onAnimationEnd, and the flag stops that end from reaching the listener.
        cancelled = true;
        clearAnimation();
        cancelAnimatorSet();
    }
    public void log(String msg) {
        System.out.println("===========================> "+ msg);
    }
    /**
     * Setting true keeps a running chain going but suppresses its end callback; startAnim resets
     * it to false.
     */
    public void setCancel(boolean cancel) {
        this.cancelled = cancel;
    }
    public void setListener(AnimListener animListener) {
        this.listener = animListener;
    }

    public void startAnim(MatchBean bean) {
        if (bean == null) {
            return;
        }
        // Reset here so a view cleared earlier reports its next end again.
        cancelled = false;
        this.bean = bean;
        clearAnimation();
        GlideUtil.loadCircleBorderImage(headImage, this.bean.getHead_image(), com.synenix.xy.R.dimen.dimend_1,
                com.synenix.xy.R.color.white, com.synenix.xy.R.drawable.ic_head_female);

        // The one-space string gives the image span a character to replace; the 9dp square bounds
        // set the icon size, since the span draws the drawable at its bounds.
        SpannableString spannableString = new SpannableString(" ");
        Drawable drawable = LokApp.getInstance().getResources().getDrawable(com.synenix.xy.R.drawable.ic_match_location);
        drawable.setBounds(0, 0, ApplicationUtil.dip2px(9), ApplicationUtil.dip2px(9));
        spannableString.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The text is built as icon, space, then the entry's country id.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("").append(spannableString).append(" ").append(this.bean.getCountry_id())
                .setForegroundColor(getContext().getResources().getColor(com.synenix.xy.R.color.cfffefe))
                .create();
        infoText.setText(builder);

        // The chain is built only when absent, which is on first use and after clear; the listener
        // reads this.bean when it fires, so it reports the entry bound by the latest startAnim.
        if (this.animatorSet == null) {
            initAnimators(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null && !cancelled) {
                        listener.onAnimationEnd(MatchItemView.this, MatchItemView.this.bean);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // The view is made visible when the chain begins, so it can stay hidden until
                    // its first run.
                    setVisibility(VISIBLE);
                }
            });
        }
        if (translationYAnimator != null) {
            // The float lasts 3000ms plus 200ms per ratio step, 3000 to 4800ms; a ratio of 4 gives
            // 3800ms.
            translationYAnimator.setDuration(3000 + getRatio() * 200);
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * No-op adapter so the chain listener overrides only the start and end callbacks.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {}

        @Override
        public void onAnimationEnd(Animator animator) {}

        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}
    }

    /**
     * Called once per chain that ends without the cancelled flag, with the view and the entry it
     * displayed.
     */
    public interface AnimListener {
        void onAnimationEnd(MatchItemView view, MatchBean bean);
    }
}

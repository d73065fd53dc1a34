/*
 * One chip image that PokerCoinAnimView moves from a start point to an end point and then reports
 * back through CallBack. init(int,...) stores the two points, a target rotation and the bitmap the
 * host paints once the chip has landed. startBet then either animates translation and rotation or
 * jumps straight to the end and hides itself. reset puts the view back to hidden, untranslated and
 * with rotation 0.
 */
package com.weltatix.libbase.views.poker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PokerCoinItemView extends AppCompatImageView {
    private Bitmap bitmap;
    private CallBack callBack;
    private PointF startPoint;
    private PointF endPoint;
    /**
     * Target angle in degrees that the animation ends at; the host also reads it through
     * getmRotation to paint the landed chip.
     */
    private int rotation;

    public PokerCoinItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public PokerCoinItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PokerCoinItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * When start and end are equal, nothing runs and the callback is never called. Otherwise
     * translation takes 680 ms, while rotation runs from 0 to the target for 280 ms starting at
     * 400 ms, so all three end together at 680 ms, each using the shared accelerate-decelerate
     * interpolator.
     */
    private void animateTo(float startX, float startY, float endX, float endY) {
        if (startX != endX || startY != endY) {
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", startX, endX).setDuration(680);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", startY, endY).setDuration(680);
            ObjectAnimator mAnimatorRotation = ObjectAnimator.ofFloat(this, "rotation", 0, rotation);
            mAnimatorRotation.setDuration(280);
            mAnimatorRotation.setStartDelay(400);
            animatorSet.play(animatorX).with(animatorY).with(mAnimatorRotation);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callBack != null) {
                        callBack.onAnimationEnd(PokerCoinItemView.this);
                    }
                }

                // The view becomes visible only once it starts moving, so a reused item hidden by
                // reset doesn't show up at its old position.
                @Override
                public void onAnimationStart(Animator animation) {
                    //开始动画之后显示
                    PokerCoinItemView.this.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * The points are created here so that init(int,...) and the getters never meet a null point.
     */
    private void init() {
        startPoint = new PointF();
        endPoint = new PointF();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getEndX() {
        return endPoint.x;
    }

    public float getEndY() {
        return endPoint.y;
    }

    public int getmRotation() {
        return rotation;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public void reset() {
        this.setVisibility(View.GONE);
        this.setTranslationX(0f);
        this.setTranslationY(0f);
        this.setR(0);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCallBack(CallBack calllback) {
        this.callBack = calllback;
    }

    /**
     * Stores the target angle but sets the view's own rotation to 0, because the animation always
     * rotates starting from 0.
     */
    public void setR(int rotation) {
        this.rotation = rotation;
        this.setRotation(0);
    }

    /**
     * Without animation, the view jumps to its end point, the callback runs synchronously, and the
     * view is hidden, so the chip is visible only as pixels painted by the host.
     */
    public void startBet(boolean animate) {
        if (animate) {
            animateTo(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        } else {
            this.setTranslationX(endPoint.x);
            this.setTranslationY(endPoint.y);
            if (callBack != null) {
                callBack.onAnimationEnd(PokerCoinItemView.this);
            }
            this.setVisibility(View.GONE);
        }
    }

    /**
     * Integer coordinates are stored as floats, so getEndX and getEndY return whole-number values.
     */
    public void init(int startX, int startY, int endX, int endY, int rotation, Bitmap bitmap) {
        if (startPoint != null) {
            startPoint.set(startX, startY);
        }
        if (endPoint != null) {
            endPoint.set(endX, endY);
        }
        this.rotation = rotation;
        this.bitmap = bitmap;
    }

    public interface CallBack {
        void onAnimationEnd(PokerCoinItemView coinItem);
    }
}

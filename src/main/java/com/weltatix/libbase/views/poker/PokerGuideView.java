/*
 * Shows a pointing hint that moves its guide image diagonally by a fifth of its own width and
 * height and back, looping forever from the moment the view is built. Every constructor inflates
 * the layout, binds the two images and starts the loop, and detaching from the window clears the
 * animation.
 */
package com.weltatix.libbase.views.poker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weltatix.libbase.R;

public class PokerGuideView extends RelativeLayout {
    ImageView guideImage;
    ImageView putinImage;

    public PokerGuideView(Context context) {
        super(context);

        init(context);
    }

    /**
     * Delegates with a default style of 0 so every constructor shares one init path.
     */
    public PokerGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PokerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void bindViews() {
        putinImage = findViewById(R.id.imgv_putin);
        guideImage = findViewById(R.id.imgv_guide);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_poker_guide, this);
        bindViews();
        startGuideAnim();
    }

    /**
     * Each leg lasts 680 ms on an accelerating curve, and REVERSE mode with INFINITE repeats makes
     * the image swing back and forth. Nothing runs if the guide image is missing.
     */
    private void startGuideAnim() {
        if (guideImage != null) {
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0.2f);
            translateAnimation.setDuration(680);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            animationSet.addAnimation(translateAnimation);
            guideImage.startAnimation(translateAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (guideImage != null) {
            guideImage.clearAnimation();
        }
    }
}

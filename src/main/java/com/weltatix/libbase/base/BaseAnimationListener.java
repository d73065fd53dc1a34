/*
 * Animation listener bound to one view: it ignores start and repeat events, and clears that view's
 * animation when the animation ends.
 */
package com.weltatix.libbase.base;

import android.view.View;
import android.view.animation.Animation;

public class BaseAnimationListener implements Animation.AnimationListener {
    private final View view;

    public BaseAnimationListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }
}

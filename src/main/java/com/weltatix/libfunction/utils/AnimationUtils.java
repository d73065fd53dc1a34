/*
 * Builds translate animations measured in fractions of the animated view's own size and attaches
 * them to views. getTranslateAnim creates, configures and starts the animation. The transAnim
 * helpers clear the view's current animation, build a 400 ms vertical slide through
 * getTranslateAnim, attach the listener and set the animation on the view. Each helper returns
 * null when given a null view.
 */
package com.weltatix.libfunction.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public static TranslateAnimation getTranslateAnim(float fromXValue, float toXValue, float fromYValue,
                                                      float toYValue, int duration,
                                                      boolean fillAfter){
        return getTranslateAnim(fromXValue,toXValue,fromYValue,toYValue,duration,fillAfter,new DecelerateInterpolator());
    }


    public static TranslateAnimation getTranslateAnim(float fromXValue, float toXValue, float fromYValue,
                                                      float toYValue, int duration,
                                                      boolean fillAfter,Interpolator interpolator) {
        // RELATIVE_TO_SELF makes each value a multiple of the view's own width or height: 1 means
        // one full size away, and 0 means its laid-out position.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                        Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(fillAfter);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.start();
        return translateAnimation;
    }

    public static Animation transAnimDown2top(View v, Animation.AnimationListener listener) {
        return transAnimDown2top(v,listener,true);
    }

    public static Animation transAnimDown2top(View v, Animation.AnimationListener listener,boolean fillAfter) {
        if (v == null) {
            return null;
        }

        v.clearAnimation();
        // Y runs from 1 to 0: the view starts one of its own heights below its place and slides up
        // into it, slowing toward the end.
        Animation animation = getTranslateAnim(0, 0, 1, 0, 400, fillAfter);
        animation.setAnimationListener(listener);
        v.setAnimation(animation);
        return animation;
    }

    public static Animation transAnimTop2Down(View v, Animation.AnimationListener listener){
        return transAnimTop2Down(v,listener,true);
    }

    public static Animation transAnimTop2Down(View v, Animation.AnimationListener listener,boolean fillAfter) {
        if (v == null) {
            return null;
        }
        v.clearAnimation();
        // Y runs from 0 to 1, moving the view down by its own height; when fillAfter is true the
        // view stays there after the animation ends.
        Animation animation = getTranslateAnim(0, 0, 0, 1, 400, fillAfter);
        animation.setAnimationListener(listener);
        // This replaces the decelerate interpolator set in getTranslateAnim, so this slide speeds
        // up and then slows down.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        v.setAnimation(animation);
        return animation;
    }
}

/*
 * Builds view animations for pulsing, fading, breathing, sliding and rippling effects. Each getter
 * returns an unstarted animation for the caller to start, while ripping starts its own set at
 * once.
 */
package com.synenix.xy.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation

object AnimatorUtils {

    /**
     * Both axes go 1.0 to 1.2 and back to 1.0 in one cycle; repeatCount -1 means each child
     * repeats without end.
     */
    fun getScaleAnim(view: View): AnimatorSet {
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f)
        scaleX.repeatCount = -1
        scaleY.repeatCount = -1
        val de = DecelerateInterpolator()
        set.interpolator = de
        // A duration set on an AnimatorSet is pushed to every child, so each scale cycle lasts
        // 1000 ms.
        set.duration = 1000L
        set.play(scaleX).with(scaleY)
        return set
    }

    fun getAlphaAnim(view: View): ObjectAnimator {
        // Fades fully out and back in every 1000 ms, repeating without end.
        val anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f, 1.0f)
        anim.repeatCount = -1
        anim.duration = 1000L
        return anim
    }

    fun getBreathAnim(): Animation {
        // Shrinks to 90 percent around the view's centre (pivots 0.5 relative to self).
        val scaleAnim = ScaleAnimation(1.0f, 0.90f, 1.0f, 0.90f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnim.duration = 500
        scaleAnim.repeatCount = -1; // 动画的重复次数
        // With REVERSE each repeat runs backwards, so the view goes 1.0 to 0.9 in 500 ms and then
        // back, giving a 1000 ms breath.
        scaleAnim.repeatMode = Animation.REVERSE; // 标识当动画是否反转，要在设置了repeatcount或者RepeatMode(RESTART重来，REVERSE反转)的基础上才有效果，

        return scaleAnim
    }

    /**
     * 水平移动
     * @param duration    移动时间
     */
    fun createTranslationXAnim(target: View, star: Float, end: Float, duration: Long,
                               interpolator: TimeInterpolator): ObjectAnimator {
        // Moves from star to end relative to the view's laid-out position, since translationX is
        // an offset and not an absolute x.
        val animator = ObjectAnimator.ofFloat(target, "translationX", star, end)
        animator.interpolator = interpolator
        animator.duration = duration
        return animator
    }

    /**
     * 抖动的动画
     */
    fun ripping(target: View, delay: Long = 0) {
        val aniScaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0F, 1.1f)
        aniScaleX.repeatCount = -1
        val aniScaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0F, 1.3f)
        aniScaleY.repeatCount = -1
        val aniAlpha = ObjectAnimator.ofFloat(target, "alpha", 1.0F, 0F)
        aniAlpha.repeatCount = -1
        val animSet = AnimatorSet()
        animSet.playTogether(aniScaleX, aniScaleY, aniAlpha)
        animSet.startDelay = delay
        animSet.duration = 1800
        animSet.start()
    }
}

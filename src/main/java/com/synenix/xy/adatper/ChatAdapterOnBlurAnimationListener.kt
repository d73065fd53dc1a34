/*
 * Hides the given text view as soon as the animation it listens to starts; the end and repeat
 * callbacks do nothing, and a null view is ignored.
 */
package com.synenix.xy.adatper

import android.view.View
import android.view.animation.Animation
import android.widget.TextView

class ChatAdapterOnBlurAnimationListener(private val view: TextView?) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {

    }

    override fun onAnimationRepeat(animation: Animation) {

    }

    override fun onAnimationStart(animation: Animation) {
        view?.visibility = View.GONE
    }
}

/*
 * Makes a ViewPager animate page changes over a fixed duration by putting this Scroller into the
 * pager's private mScroller field through reflection. Both startScroll overloads discard any
 * duration passed in and use mDuration, so a change made through setMDuration applies to every
 * later scroll.
 */
package com.synenix.xy.widget

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class FixedSpeedScroller(context: Context, interpolator: Interpolator? = null, flywheel: Boolean = false, private var mDuration: Int = 1200/*速度调节*/) : Scroller(context, interpolator, flywheel) {

    fun initViewPage(viewPage: ViewPager) {
        // The field is looked up by its name in ViewPager; getDeclaredField throws
        // NoSuchFieldException if there is no such field.
        val mScroller = ViewPager::class.java.getDeclaredField("mScroller")

        mScroller.isAccessible = true
        mScroller.set(viewPage, this)
    }

    fun getMDuration() = mDuration

    fun setMDuration(durationScale: Int) {
        mDuration = durationScale
    }


    /**
     * The pager's computed duration is ignored: a scroll it would run for 300ms runs for mDuration
     * instead, e.g. 1000ms when installed through init.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }


    companion object {
        /**
         * The default of 1000 here replaces the constructor's 1200 for scrollers created this way.
         */
        fun init(context: Context, viewPage: ViewPager, duration: Int = 1000) {
            val scroller = FixedSpeedScroller(context)
            scroller.setMDuration(duration)
            scroller.initViewPage(viewPage)
        }
    }
}

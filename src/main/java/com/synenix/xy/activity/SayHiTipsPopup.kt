/*
 * A center popup that shows the say-hi tips layout and schedules its own dismissal two seconds
 * after its layout id is requested.
 */
package com.synenix.xy.activity

import com.synenix.xy.R
import com.lxj.xpopup.core.CenterPopupView

class SayHiTipsPopup(activity: ChatActivity) :
    CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {

        delayDismiss(2000L)

        return R.layout.layout_say_hi_tips_pop
    }
}

/*
 * Implements both home-key callbacks, short and long press, as empty methods.
 */
package com.synenix.xy.activity

import com.synenix.xy.receiver.HomeKeyListener

class HomeKeyPressedListener : HomeKeyListener.OnHomePressedListener {
    override fun onPressed() {
    }

    override fun onLongPressed() {
    }
}

/*
 * Runs when the back face finishes rotating in. It stops the back face's animation and reports the
 * opened card to the callback, unless reset() has cancelled the flip.
 */
package com.weltatix.libbase.views.poker;

import android.view.animation.Animation;

class BackFlipEndListener extends PokerOpenView.AnimationListenerAdapter {

    final PokerOpenView owner;
    BackFlipEndListener(PokerOpenView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.imgvBack.clearAnimation();
        if (!owner.cancelled && owner.callBack != null) owner.callBack.onOpen(owner);
    }
}

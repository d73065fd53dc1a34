/*
 * Second step of the flip. When the front face has turned edge-on, it hides the front and starts
 * the back face's rotation, unless reset() set the cancelled flag in the meantime.
 */
package com.weltatix.libbase.views.poker;

import android.view.View;
import android.view.animation.Animation;

class FrontFlipEndListener extends PokerOpenView.AnimationListenerAdapter {

    final PokerOpenView owner;
    FrontFlipEndListener(PokerOpenView owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!owner.cancelled) {
            owner.imgvFront.setVisibility(View.INVISIBLE);
            owner.imgvFront.clearAnimation();
            owner.imgvBack.setVisibility(View.VISIBLE);
            owner.imgvBack.startAnimation(owner.backFlipIn);
        }
    }
}

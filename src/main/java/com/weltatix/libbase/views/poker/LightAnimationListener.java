/*
 * Drives the highlight pulse on the light image. It shows the image when the pulse starts and,
 * when the pulse ends, reports onLight with the PokerOpenView's parent as the view.
 */
package com.weltatix.libbase.views.poker;

import android.view.View;
import android.view.animation.Animation;

class LightAnimationListener extends PokerOpenView.AnimationListenerAdapter {

    final PokerOpenView owner;

    LightAnimationListener(PokerOpenView owner) {
        // AnimationListenerAdapter is an inner class, so owner is passed in as its enclosing
        // instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        if (owner.callBack != null) {
            owner.callBack.onLight((View) owner.getParent());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.imgvLight.setVisibility(View.VISIBLE);
    }
}

/*
 * Ends one SVGA gift animation. It clears the shared playing flag on SVGAUtils, starts the next
 * queued gift if any remain, and hides the view; pause, repeat and step events are ignored.
 */
package com.synenix.xy.util;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class GiftAnimationCallback implements SVGACallback {
    final GiftParseListener parseListener;

    GiftAnimationCallback(GiftParseListener giftParseListener) {
        parseListener = giftParseListener;
    }

    @Override
    public void onFinished() {
        parseListener.owner.isPlaying = false;
        if (parseListener.owner.giftQueue.size() > 0) {
            parseListener.owner.showSGVAGift(parseListener.imageView, parseListener.activity);
        }
        // The view is hidden after the next decode is requested, and GiftParseListener.onComplete
        // makes it visible again once that gift is parsed.
        parseListener.imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}

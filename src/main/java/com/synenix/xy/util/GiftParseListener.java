/*
 * Receives the result of decoding one gift effect URL requested by SVGAUtils.showSGVAGift, and
 * keeps the owner, view and activity so the animation callback can chain to the next gift.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class GiftParseListener implements SVGAParser.ParseCompletion {
    final SVGAUtils owner;
    final SVGAImageView imageView;
    final Activity activity;

    GiftParseListener(final SVGAUtils svgaUtils,final SVGAImageView svgaImageView,final Activity hostActivity) {
        owner = svgaUtils;
        imageView = svgaImageView;
        activity = hostActivity;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        // On success the parsed video is wrapped in a drawable, shown and started, with a
        // GiftAnimationCallback attached before the start so the finish event reaches the queue.
        SVGADrawable drawable = new SVGADrawable(videoItem);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(drawable);
        imageView.setCallback(new GiftAnimationCallback(this));
        imageView.startAnimation();
    }

    @Override
    public void onError() {
        // Clearing the flag after a failed parse lets the next addGiftData call start playback
        // again; no further queued gift is started from here.
        owner.isPlaying = false;
    }
}

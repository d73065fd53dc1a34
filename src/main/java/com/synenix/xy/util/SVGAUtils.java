/*
 * Queues gift presents and plays their SVGA effects one at a time in a shared view. addGiftData
 * pushes copies onto the front of the queue and showSGVAGift takes from the back, so gifts play in
 * arrival order. isPlaying blocks a second decode until GiftParseListener reports an error or
 * GiftAnimationCallback reports the finish and asks for the next gift.
 */
package com.synenix.xy.util;

import android.app.Activity;

import com.synenix.xy.application.LokApp;
import com.synenix.xy.present.bean.Present;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.qiniu.android.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class SVGAUtils {

    private SVGAParser svgaParser;
    LinkedList<Present> giftQueue = new LinkedList<>();
    boolean isPlaying;

    private static class InstanceHolder {
        static SVGAUtils instance = new SVGAUtils();
    }

    public static SVGAUtils getInstance() {
        return InstanceHolder.instance;
    }

    public void addGiftData(Present present, SVGAImageView view, Activity activity) {
        // Gifts without an effect URL, or sent while the given activity is not the current one,
        // are dropped without being queued.
        if (StringUtils.isNullOrEmpty(present.getEffect_url()) || !LokApp.getInstance().isCurrentActivity(activity)) {
            return;
        }
        // One entry is added per counted gift: adding A with count 2 and then B with count 1 gives
        // [B, A, A], which plays as A, A, B.
        for (int i = 0; i < present.getCount(); i++) {
            giftQueue.addFirst(present);
        }
        showSGVAGift(view, activity);
    }

    public void clear(){
        if(giftQueue.size() >0){
            giftQueue.clear();
        }

    }

    public Present getGiftData(){
        return giftQueue.peekLast();
    }

    public void removeLast(){
        if(giftQueue.size() >0){
            giftQueue.removeLast();
        }
    }

    public void showSGVAGift(SVGAImageView view, Activity activity) {
        if (isPlaying) {
            return;
        }
        Present data = getGiftData();
        if (data == null) {
            return;
        }
        // The flag is set and the entry removed before the decode starts, so a second call during
        // parsing returns early and cannot take the same gift.
        isPlaying = true;
        removeLast();
        // The shared parser is created and initialized with the application context on first use
        // only.
        if (svgaParser == null) {
            svgaParser = SVGAParser.Companion.shareParser();
            svgaParser.init(LokApp.getInstance());
        }
        try {
            svgaParser.decodeFromURL(new URL(data.getEffect_url()), new GiftParseListener(this, view, activity), null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isPlaying = false;
        }
    }
}

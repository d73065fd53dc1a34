/*
 * Holds one lazily created BannerRecommendManager and builds a new one whenever the held instance
 * has its inherited cancelled flag set.
 */
package com.synenix.xy.util;

public class BannerRecommendManager extends BannerNewestManager {

    private static BannerRecommendManager instance;

    public static BannerRecommendManager getInstance() {
        if (instance == null || instance.cancelled) {
            instance = new BannerRecommendManager();
        }
        return instance;
    }
}

// Stand-in for the Adjust SDK: its servers are not reachable here, so no attribution, adid or ad id arrives and events are only logged; a test may set the attribution.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    /** Test hook: reports this attribution as the servers would once they know it. */
    public static void setAttributionForTest(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.attributionListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.attributionListener.onAttributionChanged(newAttribution));
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event.eventToken == null) {
            Log.e(TAG, "event not tracked: " + (config == null ? "sdk not started" : "no event token"));
        } else if (config.logLevel == LogLevel.VERBOSE) {
            Log.v(TAG, "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                    + " callbackId " + event.callbackId + " params " + event.callbackParameters + (resumed ? "" : " (in background)"));
        }
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getAmazonAdId(Context context) {
        return null;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onGoogleAdIdRead(null));
    }
}

// Stand-in for Twitter Kit's DefaultLogger: writes to Logcat from a minimum level up.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {
    private final int minLevel;

    public DefaultLogger(int minLevel) {
        this.minLevel = minLevel;
    }

    public void e(String tag, String msg) {
        if (minLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}

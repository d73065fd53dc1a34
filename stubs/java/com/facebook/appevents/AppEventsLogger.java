// Stand-in for Facebook's AppEventsLogger: the app only creates one and logs no events through it.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}

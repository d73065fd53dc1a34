/*
 * Holds a push device token behind a lazily created singleton, together with two string keys for
 * notification types.
 */
package com.synenix.xy.util;

import android.content.Context;

public class UmengPushHelper {
    private String deviceToken;
    private static UmengPushHelper instance;

    public static final String ENTER_USER_CALLLIVE = "enter_user_callLive";
    public static final String NOTIFY_ENTER_ROOM = "enter_room";

    /**
     * synchronized makes concurrent first calls share a single instance.
     */
    public static synchronized UmengPushHelper getInstance() {
        if (instance == null) {
            instance = new UmengPushHelper();
        }
        return instance;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void init(Context context) {
    }
}

/*
 * Static logging facade; each level method passes tag and message unchanged to CommonLog.
 */
package com.synenix.xy.util;

import com.cj.lib.app.util.CommonLog;

public class AppLog {

    public static void d(String tag, String msg) {
        CommonLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        CommonLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        CommonLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        CommonLog.e(tag, msg);
    }
}

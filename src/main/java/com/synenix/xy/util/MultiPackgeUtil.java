/*
 * Tells whether the running package name contains yuebei, ignoring case.
 */
package com.synenix.xy.util;

import com.synenix.xy.application.LokApp;

public class MultiPackgeUtil {

    public static boolean isYuebei() {
        return LokApp.getInstance().getPackageName().toLowerCase().contains("yuebei");
    }
}

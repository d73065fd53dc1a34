/*
 * Static facade that passes the debug setter and the debug, test, market and visitor environment
 * queries straight to CommonConfig.
 */
package com.synenix.xy.util;

import com.cj.lib.app.env.CommonConfig;

public class AppConfig {

    public static void setIsDebug() {
        CommonConfig.setIsDebug();
    }

    public static boolean isDebug() {
        return CommonConfig.isDebug();
    }

    public static boolean isTest() {
        return CommonConfig.isTest();
    }

    public static boolean isMarket() {
        return CommonConfig.isMarket();
    }

    public static boolean isVisitor() {
        return CommonConfig.isVisitor();
    }
}

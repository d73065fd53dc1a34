/*
 * Static build and environment settings. Most getters return fixed values, while the debug flag is
 * set at runtime by setIsDebug, based on whether an activity resolves for a particular intent
 * action.
 */
package com.cj.lib.app.env;

import android.content.Intent;

import com.cj.lib.app.app.App;
import com.cj.lib.app.util.SharedPrefencesUtils;

public class CommonConfig {

    public static boolean IS_DEBUG = false;

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    public static void setIsDebug() {
        // IS_DEBUG stays false until this is called; isDebug, isVisitor and isTestServer all read
        // it afterward.
        IS_DEBUG = isDebugApp();
    }

    public static String getChannel(){
        return "gf00001";
    }
    public static String getVersionName(){
        return "1.0.0";
    }
    public static boolean isMarket(){
        return false;
    }
    public static String getClientCodeVersion(){
        return "1";
    }

    public static boolean isVisitor() {
        return isDebug();
    }

    public static int getInnerVersionCode() {
        return 2;
    }

    public static int getSoDynamicLoad() {
        return 0;
    }

    public static final String DEBUG_SETTING_INFO = "debug_test_setting_info";
    public static final String DEBUG_SETTING_SERVICE = "debug_is_test_service";
    /**
     * Evaluated once when the class initializes, while IS_DEBUG still holds its false initializer.
     * It does not follow later setIsDebug calls or preference changes, whereas isTestServer
     * re-reads both on each call.
     */
    public static final boolean IS_TESTING_SERVER = isDebug() && SharedPrefencesUtils.getBoolean(DEBUG_SETTING_INFO, DEBUG_SETTING_SERVICE, IS_DEBUG);

    public static boolean isTestServer() {
        // Because && short-circuits, SharedPrefencesUtils is consulted only when isDebug is true.
        return isDebug() && SharedPrefencesUtils.getBoolean(DEBUG_SETTING_INFO, DEBUG_SETTING_SERVICE, IS_DEBUG);
    }

    public static boolean isGopherOpen() {
        return true;
    }

    public static boolean isTest() {
        isDebug();
        return true;
    }
    public static boolean isDebugApp() {
        try {
            // True only if the package manager finds an activity for this implicit intent. Any
            // exception is printed and yields false.
            return new Intent("com.zenvoza.meet" + ".test.app").resolveActivity(App.getInstance().getPackageManager()) != null;
        } catch (Exception t) {
            t.printStackTrace();
        }
        return false;
    }
}

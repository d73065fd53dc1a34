/*
 * Reads the framework's status_bar_height dimension from the system resources and returns it in
 * pixels, or 0 when the dimension is absent.
 */
package com.cj.lib.app.util;

import android.content.res.Resources;

public class BarUtils {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

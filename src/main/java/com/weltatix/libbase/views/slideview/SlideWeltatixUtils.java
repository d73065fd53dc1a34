/*
 * Static helpers shared by the slide layouts: a strict rectangle test, a horizontal distance
 * threshold, and the on-screen location of a view.
 */
package com.weltatix.libbase.views.slideview;

import android.os.Build;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

public class SlideWeltatixUtils {


    public static boolean isInRect(float moveX, float moveY, float x1, float y1, float x2, float y2) {
        return moveX > x1 && moveX < x2 && moveY > y1 && moveY < y2;
    }
    public static boolean isGreaterThanMinSize(float mDownX , float mOldX) {
        double offset = mDownX - mOldX;
        // The distance is cut to an int before the check. A distance of 66.5 becomes 66 and fails,
        // while 67 passes. The direction of the distance does not matter.
        return Math.abs((int) offset) > 66;
    }
    public static int[] getLocation(View host) {
        int[] location = null;
        try {
            location = new int[2];
            host.getLocationOnScreen(location);
            // Below Lollipop, the status bar height is subtracted from the screen y. If anything
            // throws, the partly filled array is returned, and it starts as zeros.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                location[1] -= BarUtils.getStatusBarHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }
}

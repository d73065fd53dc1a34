package com.cj.lib.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * True when the view focused under root is an EditText and (x, y), in window coordinates,
     * falls outside it.
     */
    public static boolean isShouldHideSoftInput(View root, float x, float y) {
        View focus = root == null ? null : root.findFocus();
        if (!(focus instanceof EditText)) {
            return false;
        }
        int[] loc = new int[2];
        focus.getLocationInWindow(loc);
        return x < loc[0] || x > loc[0] + focus.getWidth() || y < loc[1] || y > loc[1] + focus.getHeight();
    }

    /**
     * Hides the soft keyboard of the activity's window; true if it was shown.
     */
    public static boolean hideSoftInputEx(Activity activity) {
        if (activity == null) {
            return false;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

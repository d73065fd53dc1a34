package com.cj.lib.app.util;

import android.app.Activity;
import android.view.View;

public class CommonUtils {

    /**
     * The activity's content frame (android.R.id.content), or null.
     */
    public static View getContentView(Activity activity) {
        return activity == null ? null : activity.findViewById(android.R.id.content);
    }
}

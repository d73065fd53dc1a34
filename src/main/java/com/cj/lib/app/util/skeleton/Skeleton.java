package com.cj.lib.app.util.skeleton;

import android.view.View;

/**
 * Shows a shimmering placeholder layout in place of a view until its content is loaded.
 */
public class Skeleton {

    public static SkeletonScreen.Builder bind(View view) {
        return new SkeletonScreen.Builder(view);
    }
}

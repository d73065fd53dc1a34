package com.cj.lib.app.util.skeleton;

import android.view.View;

public interface SkeletonListener {

    /**
     * Called with the skeleton layout once inflated, before it is shown.
     */
    void onInflateFinish(View inflateView);
}

package com.synenix.xy.support;

import android.graphics.Bitmap;

/**
 * Receives a captured frame (null when capture failed).
 */
public interface Callback {
    void onBitmap(Bitmap bitmap);
}

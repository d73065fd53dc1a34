package com.synenix.xy.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;

import io.agora.rtc.video.ViEAndroidGLES20;

/**
 * Local video view that can capture its current frame.
 */
public class SViEAndroidGLES20 extends ViEAndroidGLES20 {

    public SViEAndroidGLES20(Context context) {
        super(context);
    }

    /**
     * Copies the shown frame into a bitmap and hands it to the callback; a null callback does
     * nothing.
     */
    public void screenshot(final Callback callback) {
        if (callback == null) return;
        if (getWidth() <= 0 || getHeight() <= 0 || !getHolder().getSurface().isValid()) {
            callback.onBitmap(null);
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(this, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                callback.onBitmap(copyResult == PixelCopy.SUCCESS ? bitmap : null);
            }
        }, new Handler(Looper.getMainLooper()));
    }
}

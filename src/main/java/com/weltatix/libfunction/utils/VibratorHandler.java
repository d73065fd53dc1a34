/*
 * Wraps the system vibrator for a context. The vibrator is fetched in the constructor and fetched
 * again on start after stopVibrate has cleared it. With a null context, both start methods do
 * nothing.
 */
package com.weltatix.libfunction.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorHandler {

    private Context context;
    private Vibrator vibrator;
    public VibratorHandler(Context context){
        this.context = context;
        initVibrator();
    }

    private void initVibrator(){
        if (context == null){
            return;
        }
        if (vibrator == null){
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public void startVibrate(long time){
        if (vibrator == null){
            initVibrator();
        }
        if (vibrator != null){
            vibrator.vibrate(time);
        }
    }

    public void stopVibrate(){
        if (vibrator != null){
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void startVibrate(){
        if (vibrator == null){
            initVibrator();
        }
        // The pattern gives off and on times in ms, starting with a pause: 1200 off, 750 on,
        // twice. Repeat index 0 loops the pattern until stopVibrate is called.
        long [] patten = {1200, 750, 1200, 750};
        if (vibrator != null){
            vibrator.vibrate(patten, 0);
        }
    }
}

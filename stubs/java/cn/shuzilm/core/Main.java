// Stand-in for ShuMeng's Main: its id service is not reachable here, so every device-id query reports none.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Main {
    public static void init(Context context, String publicKey) {
    }

    public static void getQueryID(Context context, String appKey, String hardwareId, int mode, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(null));
    }
}

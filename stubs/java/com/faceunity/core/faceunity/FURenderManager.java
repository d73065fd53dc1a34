// Stand-in for FaceUnity's FURenderManager: no licence key exists here, so registration always reports failure.
package com.faceunity.core.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public class FURenderManager {
    public static final int ERR_AUTH_MISSING = 1;
    public static final int ERR_AUTH_REFUSED = 2;

    public static void setKitDebug(FULogger.LogLevel level) {
    }

    public static void setCoreDebug(FULogger.LogLevel level) {
    }

    /**
     * This always fails on the main looper, even for valid licence data, whereas FaceUnity's
     * registration calls onSuccess when the licence is accepted.
     */
    public static void registerFURender(Context context, byte[] auth, OperateCallback callback) {
        boolean missing = auth == null || auth.length == 0;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(missing ? ERR_AUTH_MISSING : ERR_AUTH_REFUSED,
                missing ? "licence data missing" : "licence not accepted"));
    }
}

package com.cj.lib.app.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main looper unless a looper is given.
 */
public class BaseHandler<T> extends Handler {

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    public BaseHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public BaseHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}

package com.cj.lib.app.util;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * execute(): a shared pool for background work; clientSend(): one thread, so sends keep their order.
 */
public class ThreadUtils {
    private static final ExecutorService EXECUTE = Executors.newCachedThreadPool();
    private static final ExecutorService CLIENT_SEND = Executors.newSingleThreadExecutor();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Executor execute() {
        return EXECUTE;
    }

    public static Executor clientSend() {
        return CLIENT_SEND;
    }
}

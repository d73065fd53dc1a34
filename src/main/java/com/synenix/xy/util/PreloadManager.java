/*
 * Reads the first part of each video through the URL that VideoCacheManager's proxy gives for it,
 * and throws the bytes away as it reads them. There is one shared instance for the whole app,
 * obtained through getInstance. addPreloadTask queues one fetch per URL on a single background
 * thread and records its Future in tasks. removePreloadTask removes that entry and interrupts the
 * fetch. Both task methods are synchronized, so the map is only touched while holding the instance
 * lock.
 */
package com.synenix.xy.util;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PreloadManager {

    /**
     * A fetch stops once total reaches this cap (512 KiB). Reads come in 8 KiB chunks, so the
     * total can pass the cap by less than one buffer.
     */
    private static final int PRELOAD_BYTES = 512 * 1024;

    private static PreloadManager instance;

    private final Context context;
    /**
     * A single thread runs fetches one at a time, in the order they were submitted, so a long
     * fetch delays every fetch queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Maps each URL to its fetch. An entry leaves only through removePreloadTask, not when the
     * fetch ends. A URL already in the map is therefore not fetched again even after its earlier
     * fetch has finished or failed.
     */
    private final Map<String, Future<?>> tasks = new HashMap<>();

    private PreloadManager(Context context) {
        // Keeps the application context, so the long-lived instance does not hold on to the
        // Activity or other Context that was passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context);
        }
        return instance;
    }

    /**
     * A null URL is ignored, and so is a URL already in tasks. position appears only in the
     * failure log.
     */
    public synchronized void addPreloadTask(String url, int position) {
        if (url == null || tasks.containsKey(url)) {
            return;
        }
        tasks.put(url, executor.submit(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(VideoCacheManager.getProxy(context).getProxyUrl(url)).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    int total = 0;
                    int n;
                    // Checks run in this order before each blocking read: the byte cap first, then
                    // the interrupt flag set by cancel(true), then end of stream. A video shorter
                    // than the cap ends the loop when read returns -1.
                    while (total < PRELOAD_BYTES && !Thread.currentThread().isInterrupted() && (n = in.read(buf)) != -1) {
                        total += n;
                    }
                }
            } catch (Exception e) {
                // Any failure, including a bad proxy URL or a dropped connection, is only logged.
                // The map entry stays, so the URL is not queued again.
                AppLog.w("PreloadManager", "preload " + position + " failed: " + e.getMessage());
            } finally {
                // The connection is released whether the loop ended normally or through an
                // exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }));
    }

    /**
     * A URL with no entry does nothing. cancel(true) stops a queued fetch from starting and
     * interrupts a running one, which the read loop notices before its next read.
     */
    public synchronized void removePreloadTask(String url) {
        Future<?> task = tasks.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }
}

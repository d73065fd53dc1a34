package com.danikula.videocache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.danikula.videocache.file.FileCache;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared proxy for single url.
 *
 */
final class d {
    private final String b;

    private final Config f;

    private final CacheListener e;

    /**
     * Number of requests currently being served. The cache is shut down when it drops to zero.
     */
    private final AtomicInteger a;

    private final List<CacheListener> d;

    private volatile HttpProxyCache c;

    public d(String url, Config config) {
        this.a = new AtomicInteger(0);
        // Copy-on-write lets handleMessage iterate on the main thread while listeners are added or
        // removed from other threads.
        this.d = new CopyOnWriteArrayList<CacheListener>();
        this.b = Preconditions.checkNotNull(url);
        this.f = Preconditions.checkNotNull(config);
        // One forwarder per url that reads the shared list, so listeners added later still receive
        // progress.
        this.e = new a_2(url, this.d);
    }

    private synchronized void a() {
        // Only the last request to finish shuts the cache down. Earlier ones leave it open for the
        // requests still running.
        if (this.a.get() > 0 && this.a.decrementAndGet() <= 0) {
            this.c.shutdown();
            this.c = null;
        }
    }

    private HttpProxyCache c() throws ProxyCacheException {
        HttpUrlSource source = new HttpUrlSource(this.b, this.f.sourceInfoStorage, this.f.headerInjector);
        FileCache cache = new FileCache(f.generateCacheFile(this.b), this.f.diskUsage);
        HttpProxyCache proxy = new HttpProxyCache(source, cache);
        proxy.registerCacheListener(this.e);
        return proxy;
    }

    private synchronized void g() throws ProxyCacheException {
        // Synchronized so that simultaneous first requests share one cache instead of each
        // building its own.
        this.c = this.c == null ? c() : this.c;
        this.a.incrementAndGet();
    }

    public int b() {
        return this.a.get();
    }

    public void d(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        g();
        try {
            this.c.processRequest(request, socket);
            return;
        } finally {
            // Runs even when processRequest throws, so a failed request still releases its share
            // of the count.
            a();
        }
    }

    public void e(CacheListener cacheListener) {
        this.d.add(cacheListener);
    }

    public synchronized void f() {
        this.d.clear();
        if (this.c != null) {
            // Unregisters before shutdown so no further progress reaches the cleared listeners.
            this.c.registerCacheListener(null);
            this.c.shutdown();
            this.c = null;
        }
        this.a.set(0);
    }

    public void h(CacheListener cacheListener) {
        this.d.remove(cacheListener);
    }

    /**
     * Forwards cache progress to the registered listeners on the main thread.
     */
    private static final class a_2 extends Handler implements CacheListener {
        private final List<CacheListener> b;

        private final String a;

        public a_2(String url, List<CacheListener> listeners2) {
            // The main looper means listeners are always called on the main thread, whatever
            // thread reports the progress.
            super(Looper.getMainLooper());
            this.a = url;
            this.b = listeners2;
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : this.b) {
                listener.onCacheAvailable((File) msg.obj, this.a, msg.arg1);
            }
        }

        @Override
        public void onCacheAvailable(File file, String url2, int percentsAvailable) {
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            sendMessage(message);
        }
    }
}

/*
 * Shares one HttpProxyCache among concurrent requests for a single url. Each processRequest
 * creates the cache if there is none, counts itself as a client, serves the request, and on exit
 * decrements the count. When the count reaches zero the cache is shut down and dropped, and the
 * next request builds a new one. Cache progress passes through UiListenerHandler, which reposts it
 * to the main thread and hands it to every registered listener. shutdown clears the listeners,
 * stops any cache and resets the count.
 */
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
final class HttpProxyCacheServerClients {
    private final String url;

    private final Config config;

    private final CacheListener uiCacheListener;

    /**
     * Counts the requests currently between startProcessRequest and finishProcessRequest.
     */
    private final AtomicInteger clientsCount;

    /**
     * A copy-on-write list lets the main thread iterate it while other threads register or
     * unregister listeners.
     */
    private final List<CacheListener> listeners;

    /**
     * It is written under the lock but read in processRequest without it, which is why it is
     * volatile.
     */
    private volatile HttpProxyCache proxyCache;

    public HttpProxyCacheServerClients(String url, Config config) {
        this.clientsCount = new AtomicInteger(0);
        this.listeners = new CopyOnWriteArrayList<CacheListener>();
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.uiCacheListener = new UiListenerHandler(url, this.listeners);
    }

    private synchronized void finishProcessRequest() {
        // The greater-than-zero check covers a request finishing after shutdown has already reset
        // the count to 0 and nulled proxyCache. Without it the count would go negative and
        // shutdown would be called on null.
        if (this.clientsCount.get() > 0 && this.clientsCount.decrementAndGet() <= 0) {
            this.proxyCache.shutdown();
            this.proxyCache = null;
        }
    }

    private HttpProxyCache newHttpProxyCache() throws ProxyCacheException {
        // Each new cache gets a fresh source and a file cache at the path config.generateCacheFile
        // derives from the url.
        HttpUrlSource source = new HttpUrlSource(this.url, this.config.sourceInfoStorage, this.config.headerInjector);
        FileCache cache = new FileCache(config.generateCacheFile(this.url), this.config.diskUsage);
        HttpProxyCache proxy = new HttpProxyCache(source, cache);
        proxy.registerCacheListener(this.uiCacheListener);
        return proxy;
    }

    private synchronized void startProcessRequest() throws ProxyCacheException {
        this.proxyCache = this.proxyCache == null ? newHttpProxyCache() : this.proxyCache;
        this.clientsCount.incrementAndGet();
    }

    public int getClientsCount() {
        return this.clientsCount.get();
    }

    /**
     * The finally block releases this client even when serving fails, so the count cannot stay
     * raised.
     */
    public void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        startProcessRequest();
        try {
            this.proxyCache.processRequest(request, socket);
            return;
        } finally {
            finishProcessRequest();
        }
    }

    public void registerCacheListener(CacheListener cacheListener) {
        this.listeners.add(cacheListener);
    }

    public synchronized void shutdown() {
        this.listeners.clear();
        if (this.proxyCache != null) {
            // The listener is detached before shutdown so no further progress is posted for this
            // url.
            this.proxyCache.registerCacheListener(null);
            this.proxyCache.shutdown();
            this.proxyCache = null;
        }
        this.clientsCount.set(0);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        this.listeners.remove(cacheListener);
    }

    /**
     * Forwards cache progress to the registered listeners on the main thread.
     */
    private static final class UiListenerHandler extends Handler implements CacheListener {
        private final List<CacheListener> listeners;

        private final String url;

        public UiListenerHandler(String url, List<CacheListener> listeners) {
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void handleMessage(Message msg) {
            for (CacheListener listener : this.listeners) {
                listener.onCacheAvailable((File) msg.obj, this.url, msg.arg1);
            }
        }

        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = file;
            sendMessage(message);
        }
    }
}

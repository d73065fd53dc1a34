// Stand-in for AndroidVideoCache: answers a player's request from the cache file, downloading what is missing into it.
package com.danikula.videocache;

import com.danikula.videocache.file.FileCache;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

class HttpProxyCache {
    private final HttpUrlSource source;
    private final FileCache cache;
    private volatile CacheListener listener;
    private volatile boolean stopped;

    HttpProxyCache(HttpUrlSource source, FileCache cache) {
        this.source = source;
        this.cache = cache;
    }

    void registerCacheListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    void processRequest(GetRequest request, Socket socket) throws ProxyCacheException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        long offset = request.rangeOffset;
        InputStream in = null;
        long inPos = -1;
        long total;
        boolean cacheIt;
        synchronized (this) {
            long cached = cache.available();
            if (!cache.isCompleted() && cached > 0 && cached == source.length()) {
                cache.complete();
            }
            // Reads through the cache only when the range starts at or before the cached end,
            // while AndroidVideoCache skips the cache only when a partial range starts more than a
            // fifth of the length past it.
            cacheIt = cache.isCompleted() || offset <= cached;
            if (!cache.isCompleted()) {
                inPos = cacheIt ? cached : offset;
                in = source.open(inPos);
            }
            total = cache.isCompleted() ? cache.available() : source.length();
        }
        try {
            writeHeaders(out, request, total);
            byte[] buffer = new byte[8 * 1024];
            long pos = offset;
            while (!stopped) {
                int read;
                if (!cacheIt) {
                    read = in.read(buffer);
                    if (read < 0) {
                        break;
                    }
                } else {
                    synchronized (this) {
                        long available = cache.available();
                        if (pos < available) {
                            read = cache.read(buffer, pos, (int) Math.min(buffer.length, available - pos));
                        } else if (cache.isCompleted()) {
                            break;
                        } else {
                            if (inPos != available) {
                                close(in);
                                in = source.open(available);
                                inPos = available;
                            }
                            read = in.read(buffer);
                            if (read < 0) {
                                cache.complete();
                                notifyProgress(100);
                                break;
                            }
                            cache.append(buffer, read);
                            inPos += read;
                            long length = source.length();
                            notifyProgress(length > 0 ? (int) (100 * inPos / length) : 0);
                        }
                    }
                }
                out.write(buffer, 0, read);
                pos += read;
            }
            out.flush();
        } finally {
            close(in);
        }
    }

    private void writeHeaders(OutputStream out, GetRequest request, long total) throws IOException {
        String mime = source.mime();
        StringBuilder headers = new StringBuilder(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n");
        if (total >= 0) {
            headers.append("Content-Length: ").append(total - request.rangeOffset).append('\n');
            if (request.partial) {
                headers.append("Content-Range: bytes ").append(request.rangeOffset).append('-')
                        .append(total - 1).append('/').append(total).append('\n');
            }
        }
        if (mime != null) {
            headers.append("Content-Type: ").append(mime).append('\n');
        }
        out.write(headers.append('\n').toString().getBytes(StandardCharsets.UTF_8));
    }

    private void notifyProgress(int percents) {
        CacheListener cacheListener = listener;
        if (cacheListener != null) {
            cacheListener.onCacheAvailable(cache.getFile(), source.getUrl(), percents);
        }
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    void shutdown() {
        stopped = true;
        cache.close();
    }
}

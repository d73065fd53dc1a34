// Stand-in for AndroidVideoCache: reads a url over HTTP from an offset and learns its length and mime type.
package com.danikula.videocache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class HttpUrlSource {
    private final String url;
    private final SourceInfoStorage sourceInfoStorage;
    private final HeaderInjector headerInjector;

    HttpUrlSource(String url, SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.url = Preconditions.checkNotNull(url);
        this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
        this.headerInjector = Preconditions.checkNotNull(headerInjector);
    }

    /**
     * The url's bytes from offset on.
     */
    InputStream open(long offset) throws ProxyCacheException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Map<String, String> headers = headerInjector.addHeaders(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new ProxyCacheException("Error opening " + url + ": HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
            sourceInfoStorage.put(url, length < 0 ? -1 : ranged ? offset + length : length, connection.getContentType());
            InputStream in = connection.getInputStream();
            for (long skip = ranged ? 0 : offset; skip > 0; ) {
                long skipped = in.skip(skip);
                if (skipped <= 0) {
                    throw new IOException("Can't skip to " + offset + " in " + url);
                }
                skip -= skipped;
            }
            return in;
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }

    /**
     * When nothing is stored for the url yet, this stub gives -1 without contacting the server,
     * whereas AndroidVideoCache's HttpUrlSource fetches the content info first.
     */
    long length() {
        String[] info = sourceInfoStorage.get(url);
        return info == null ? -1 : Long.parseLong(info[0]);
    }

    /**
     * This is likewise null until open has stored a mime type, where the library fetches it from
     * the server.
     */
    String mime() {
        String[] info = sourceInfoStorage.get(url);
        return info == null ? null : info[1];
    }

    String getUrl() {
        return url;
    }
}

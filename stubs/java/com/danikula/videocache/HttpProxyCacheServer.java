// Stand-in for AndroidVideoCache: a local HTTP proxy on 127.0.0.1 that caches what players stream through it.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private static final String PROXY_HOST = "127.0.0.1";

    private final Map<String, HttpProxyCacheServerClients> clientsMap = new ConcurrentHashMap<>();
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(8);
    private final Config config;
    private final ServerSocket serverSocket;
    private final int port;

    private HttpProxyCacheServer(Config config) {
        this.config = config;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        port = serverSocket.getLocalPort();
        Thread waiter = new Thread(this::waitForRequests, "video-cache-proxy");
        waiter.setDaemon(true);
        waiter.start();
    }

    /**
     * The cached file's uri when the url is fully cached, else the proxy's url for it.
     */
    public String getProxyUrl(String url) {
        File cacheFile = config.generateCacheFile(url);
        if (cacheFile.exists()) {
            config.diskUsage.touch(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        }
        try {
            // No check that the proxy answers is made here, while AndroidVideoCache pings its
            // proxy first and returns the original url when that fails.
            return "http://" + PROXY_HOST + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void waitForRequests() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socketProcessor.submit(() -> processSocket(socket));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            GetRequest request = GetRequest.read(socket.getInputStream());
            clients(request.uri).processRequest(request, socket);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized HttpProxyCacheServerClients clients(String url) {
        HttpProxyCacheServerClients clients = clientsMap.get(url);
        if (clients == null) {
            clients = new HttpProxyCacheServerClients(url, config);
            clientsMap.put(url, clients);
        }
        return clients;
    }

    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheRoot = new File(dir, "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            // The header injector is fixed to an empty map and the file name generator can't be
            // chosen, unlike the library's Builder, which has setters for both.
            return new HttpProxyCacheServer(new Config(cacheRoot, new Md5FileNameGenerator(), new DiskUsage(maxCacheSize),
                    new SourceInfoStorage(), url -> Collections.emptyMap()));
        }
    }
}

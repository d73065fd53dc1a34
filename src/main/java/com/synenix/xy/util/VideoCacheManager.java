/*
 * Holds one process-wide HttpProxyCacheServer, created on the first getProxy call from the given
 * context with a cache limit of 1024 * 1024 * 1024 = 1,073,741,824 bytes, and deletes cached video
 * files through StorageUtil.
 */
package com.synenix.xy.util;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

public class VideoCacheManager {

    private static HttpProxyCacheServer proxy;

    private VideoCacheManager() {
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        return proxy == null ? (proxy = createProxy(context)) : proxy;
    }

    public static boolean clearAllCache(Context context) {
        return StorageUtil.deleteFiles(StorageUtil.getIndividualCacheDirectory(context));
    }

    public static boolean clearDefaultCache(Context context, String uri) {
        String fileName = new Md5FileNameGenerator().generate(uri);
        String temp = StorageUtil.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + fileName + ".download";
        String path = StorageUtil.getIndividualCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + fileName;
        // Each cached file is named by the MD5 of its URI, with a ".download" suffix while
        // incomplete; because of &&, the finished file is only deleted when deleting the partial
        // file returns true.
        return StorageUtil.deleteFile(temp) && StorageUtil.deleteFile(path);
    }

}

// Stand-in for AndroidVideoCache: the proxy's settings shared by every url.
package com.danikula.videocache;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.Md5FileNameGenerator;

import java.io.File;

class Config {
    final File cacheRoot;
    final Md5FileNameGenerator fileNameGenerator;
    final DiskUsage diskUsage;
    final SourceInfoStorage sourceInfoStorage;
    final HeaderInjector headerInjector;

    Config(File cacheRoot, Md5FileNameGenerator fileNameGenerator, DiskUsage diskUsage,
           SourceInfoStorage sourceInfoStorage, HeaderInjector headerInjector) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
        this.diskUsage = diskUsage;
        this.sourceInfoStorage = sourceInfoStorage;
        this.headerInjector = headerInjector;
    }

    File generateCacheFile(String url) {
        // Gives the bare MD5 hex name; AndroidVideoCache's Md5FileNameGenerator also appends the
        // url's extension.
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }
}

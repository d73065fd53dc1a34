// Stand-in for AndroidVideoCache: keeps the cache folder under a total size, dropping the least recently used files.
package com.danikula.videocache.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class DiskUsage {
    private final long maxSize;

    public DiskUsage(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Marks the file as just used, then trims the folder.
     */
    public synchronized void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(file) && !f.getName().endsWith(FileCache.TEMP_POSTFIX)) {
                long length = f.length();
                if (f.delete()) {
                    total -= length;
                }
            }
        }
    }
}

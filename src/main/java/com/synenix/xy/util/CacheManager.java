/*
 * Adds up the bytes under a directory tree, formats a byte count as a one-decimal KB-to-TB string,
 * and deletes the contents of the given directories through StorageUtil.
 */
package com.synenix.xy.util;

import java.io.File;
import java.util.Locale;

public class CacheManager {

    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles gives null for a missing, unreadable or non-directory path, so such a path
        // counts as 0 bytes.
        File[] files = file == null ? null : file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Input is bytes and the first unit is KB: 1,572,864 bytes gives 1536.0, which is divided
        // once more to print 1.5MB, and anything past TB stays in TB.
        double value = size / 1024;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    public static void cleanAppCache(File... dirs) {
        for (File dir : dirs) {
            if (dir != null) {
                StorageUtil.deleteFiles(dir);
            }
        }
    }
}

/*
 * File helpers that find the video-cache folder under the app's cache storage and delete single
 * files or whole directory trees, reporting success as a boolean.
 */
package com.synenix.xy.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    public static File getIndividualCacheDirectory(Context context) {
        // Prefers external cache storage and falls back to internal cache when none is available.
        // The folder is only named here, not created.
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cacheDir, "video-cache");
    }

    /**
     * Deletes everything inside dir but not dir itself. A null or unlistable dir returns true. It
     * keeps going after a failure, and the result is false if any single deletion failed.
     */
    public static boolean deleteFiles(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A subdirectory is removed only after all of its contents were deleted, because
                // && skips f.delete() otherwise.
                ok &= f.isDirectory() ? deleteFiles(f) && f.delete() : f.delete();
            }
        }
        return ok;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that does not exist counts as deleted.
        return !file.exists() || file.delete();
    }
}

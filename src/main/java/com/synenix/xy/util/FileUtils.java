/*
 * Finds the app's movies directory, using external app storage and falling back to internal files
 * when that storage is unavailable. It also deletes single files by path.
 */
package com.synenix.xy.util;

import android.os.Environment;

import com.synenix.xy.application.LokApp;

import java.io.File;

public class FileUtils {

    public static String getAppPath() {
        File dir = LokApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(LokApp.getInstance().getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        return dir.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false for a null path, a directory or a missing file, and deletes only regular
        // files.
        return file.isFile() && file.delete();
    }
}

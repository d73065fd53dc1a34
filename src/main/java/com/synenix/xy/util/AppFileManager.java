/*
 * Builds a FileProvider content URI for a named file in the image directory, with the package name
 * plus ".fileprovider" as authority; the file itself is not created.
 */
package com.synenix.xy.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.synenix.xy.application.LokApp;

import java.io.File;

public class AppFileManager {

    public static Uri createImgFile(String name) {
        LokApp app = LokApp.getInstance();
        File file = new File(ImageHelper.getImageDir(), name);
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}

/*
 * Builds storage paths under the LokApp instance's files and cache directories when the class
 * loads, and holds one shared mutable object.
 */
package com.synenix.xy;

import com.synenix.xy.application.LokApp;

import java.io.File;

public class Constants {

    public static final String LOCAL_VOICE_PREFIX = new File(LokApp.getInstance().getFilesDir(), "voice").getPath() + File.separator;

    public static final String ALBUM_PHOTOS_PATH = new File(LokApp.getInstance().getCacheDir(), "album").getPath();

    public static Object wxUserInfo;
}

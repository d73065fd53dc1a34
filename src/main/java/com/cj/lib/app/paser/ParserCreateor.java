/*
 * Process-wide singleton that copies the SERVER_URL manifest meta-data into Constants.SERVER_URL
 * on the first init call with a non-null context. getServerUrl triggers that copy before reading
 * the value.
 */
package com.cj.lib.app.paser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cj.lib.app.Constants;

/**
 * Reads the app's configuration from its manifest meta-data once.
 */
public class ParserCreateor {
    private static final ParserCreateor INSTANCE = new ParserCreateor();

    private boolean parsed;

    public static ParserCreateor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // A null context returns without setting parsed, so a later call with a context can still
        // read the manifest.
        if (parsed || context == null) {
            return;
        }
        // parsed is set before the lookup, so a failed lookup is not retried and the default host
        // stays.
        parsed = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String serverUrl = metaData == null ? null : metaData.getString("SERVER_URL");
            if (!TextUtils.isEmpty(serverUrl)) {
                Constants.SERVER_URL = serverUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getServerUrl(Context context) {
        init(context);
        return Constants.SERVER_URL;
    }
}

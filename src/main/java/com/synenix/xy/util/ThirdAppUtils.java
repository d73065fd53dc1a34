/*
 * Finds installed apps and opens other apps or URLs through intents. The open methods return false
 * and, where a context exists, show a toast instead of throwing; the one exception is
 * openFacebook, which logs a missing package. The seven-argument openThirdApp starts from the
 * target package's launch intent and can add flags, string extras, an action, data and a MIME
 * type.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ThirdAppUtils {

    public static final String LINE_PACKAGE = "jp.naver.line.android";
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Collects the package name of every package PackageManager reports. On any exception it
     * returns what it has collected so far, which may be an empty list but is never null.
     */
    public static List<String> getAllAppPackages() {
        List<String> stringList = new ArrayList<String>();
        try {
            PackageManager manager = LokApp.getInstance().getPackageManager();
            List<PackageInfo> packList = manager.getInstalledPackages(0);
            for (PackageInfo info : packList) {
                stringList.add(info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    /**
     * Fetches and scans the whole package list again on every call.
     */
    public static boolean isInstalled(String packageName) {
        List<String> packageList = getAllAppPackages();
        return packageList != null ? packageList.contains(packageName) : false;
    }

    /**
     * getPackageInfo serves as the installation check: it throws NameNotFoundException when
     * appPackageName is missing, and then nothing is opened. Otherwise fbPackageUrl is opened as
     * ACTION_VIEW by whatever app handles it.
     */
    public static void openFacebook(Activity context, String appPackageName, String fbPackageUrl){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo= packageManager.getPackageInfo(appPackageName, 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbPackageUrl));
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the package's launcher activity with no flags, extras, action, data or type.
     */
    public static boolean openThirdApp(Activity context, String packageName) {
        return openThirdApp(context, null, null, packageName, 0, null, null);
    }

    /**
     * With a null activity, the toast uses the application context. Any failure to start, such as
     * no app handling the URL, shows the exception message and returns false.
     */
    public static boolean openThirdAppForUrl(Activity context, String url) {
        if (context == null) {
            ApplicationUtil.showToast(LokApp.getInstance(), R.string.system_error);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.showToast(context, e.getMessage());
            return false;
        }
    }

    public static boolean openThirdApp(Activity context, String action,
                                       String data, String packageName, int flag, String type, JSONObject jsonObject) {
        if (context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // This is null when the package is not installed or has no launcher activity. The
            // method then shows system_error but still returns true, because false comes only from
            // a null context or an exception.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // A flag of zero or less adds nothing.
                if (flag > 0) intent.addFlags(flag);

                // Each JSON key becomes a string extra, since optString turns other types into
                // text; for example, {"id":5} gives the extra "id" = "5".
                if (jsonObject != null && jsonObject.length() > 0) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        intent.putExtra(key, jsonObject.optString(key));
                    }
                }
                // The order matters. setData clears any type, so setDataAndType, which reuses the
                // data just set, is what keeps both the URI and the type.
                if (!TextUtils.isEmpty(action)) intent.setAction(action);
                if (!TextUtils.isEmpty(data)) intent.setData(Uri.parse(data));
                if (!TextUtils.isEmpty(type)) intent.setDataAndType(intent.getData(), type);
                context.startActivity(intent);
            } else {
                ApplicationUtil.showToast(context, R.string.system_error);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.showToast(context, e.getMessage());
            return false;
        }
    }
}

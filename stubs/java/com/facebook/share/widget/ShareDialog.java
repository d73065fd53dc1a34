// Stand-in for Facebook's ShareDialog: sharing needs the Facebook app; without it nothing can be shown, and a shown share is reported cancelled.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;

public class ShareDialog {
    private static final String FACEBOOK_APP = "com.facebook.katana";
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * No dialog appears here, and a registered callback is just told onCancel on the main looper.
     * Facebook's ShareDialog opens the share screen.
     */
    public void show(Object content) {
        FacebookCallback<Sharer.Result> cb = callback;
        if (cb != null && !activity.isFinishing()) {
            new Handler(Looper.getMainLooper()).post(cb::onCancel);
        }
    }
}

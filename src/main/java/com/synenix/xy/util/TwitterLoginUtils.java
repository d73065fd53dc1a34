/*
 * Starts a Twitter login through the Twitter SDK's TwitterAuthClient for an activity given at
 * construction, without using a TwitterLoginButton. setOnLoginByTwitterClick checks the callback
 * and the activity, then calls authorize. The host activity must pass its onActivityResult calls
 * on to this object so the client can finish the login and deliver the result to the callback.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.internal.CommonUtils;

import java.lang.ref.WeakReference;

public class TwitterLoginUtils {
    /**
     * volatile makes a client created in getAuthClient visible to other threads.
     */
    volatile TwitterAuthClient authClient;
    /**
     * The weak reference keeps a finished activity from being held alive; get() may return null,
     * which checkActivity reports.
     */
    final WeakReference<Activity> activityRef;
    public TwitterLoginUtils(Activity activity) {
        this.activityRef  = new WeakReference<>(activity);
        // Called for its side effect only; the return value is not kept.
        TwitterCore.getInstance();
    }

    /**
     * Both checks report through the SDK helper instead of returning a status to the caller.
     */
    private void checkActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            CommonUtils.logOrThrowIllegalStateException("Twitter", "TwitterLoginButton requires an activity. Override getActivity to provide the activity for this button.");
        }
    }

    private void checkCallback(Callback callback) {
        if (callback == null) {
            CommonUtils.logOrThrowIllegalStateException("Twitter", "Callback must not be null, did you call setCallback?");
        }
    }

    /**
     * Double-checked lazy creation. The lock is the TwitterLoginButton class object, so it is
     * shared with any other code that synchronizes on that class.
     */
    TwitterAuthClient getAuthClient() {
        if (this.authClient == null) {
            synchronized(TwitterLoginButton.class) {
                if (this.authClient == null) {
                    this.authClient = new TwitterAuthClient();
                }
            }
        }
        return this.authClient;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored and left for the caller to handle.
        if (requestCode == this.getAuthClient().getRequestCode()) {
            this.getAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setOnLoginByTwitterClick(Callback<TwitterSession> callback){
        checkCallback(callback);
        checkActivity(activityRef.get());
        this.getAuthClient().authorize(activityRef.get(), callback);
    }
}

// Stand-in for Facebook's LoginManager: login is cancelled unless a test has named the account (setTestAccount).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken testToken;
    private static Profile testProfile;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the account the next logins return; a null token makes login cancel. */
    public static void setTestAccount(AccessToken token, Profile profile) {
        testToken = token;
        testProfile = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * No login screen starts: the test account's result is posted straight to the main looper, and
     * the CallbackManager is ignored. Facebook's LoginManager reports through the CallbackManager
     * after its activity returns.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> cb = callback;
        AccessToken token = testToken;
        Profile profile = testProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                if (cb != null) {
                    cb.onCancel();
                }
                return;
            }
            Profile.setCurrentProfile(profile);
            if (cb != null) {
                cb.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}

/*
 * Wraps Facebook SDK login for one activity. The constructor registers a callback with
 * LoginManager, and login() starts a request for public_profile. The host activity has to forward
 * its activity results to getCallbackManager() for the callbacks to fire. On success the listener
 * gets the access token, the current profile's name and a 200x200 picture URI, with each text left
 * empty when it is missing. Cancel and error both report plain failure.
 */
package com.synenix.xy.util;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FaceBookLogin {

    public interface FacebookListener {
        void facebookLoginSuccess(String accessToken, String nickname, String headUrl);

        void facebookLoginFail();
    }

    private final Activity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookListener listener;

    public FaceBookLogin(Activity activity) {
        this.activity = activity;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Results that arrive before setFacebookListener has been called are dropped.
                if (listener == null) {
                    return;
                }
                // Profile.getCurrentProfile can be null right after login, which leaves both the
                // name and the picture empty.
                Profile profile = Profile.getCurrentProfile();
                String name = profile == null ? "" : profile.getName();
                String head = profile == null || profile.getProfilePictureUri(200, 200) == null ? "" : profile.getProfilePictureUri(200, 200).toString();
                listener.facebookLoginSuccess(result.getAccessToken().getToken(), name, head);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.facebookLoginFail();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (listener != null) {
                    listener.facebookLoginFail();
                }
            }
        });
    }

    public void setFacebookListener(FacebookListener listener) {
        this.listener = listener;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Only public_profile is requested, so the login carries no other read permission.
     */
    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }
}

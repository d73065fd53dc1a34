/*
 * Wraps Google Sign-In for one activity. The constructor builds a client that asks for email and
 * an ID token. login launches the sign-in screen with request code 100. The host activity passes
 * the resulting GoogleSignInResult to handleSignInResult, which reports to the listener set with
 * setGoogleListener. A result handled before a listener is set still shows failure toasts but
 * calls nothing.
 */
package com.synenix.xy.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.synenix.xy.R;

public class GoogleLogin {
    private Activity activity;
    private GoogleSignInClient client;
    private GoogleSignInOptions options;
    private GoogleListener listener;

    //请求用户的邮箱地址和基本个人资料。个人资料包括用户的名字和个人资料照片
    public GoogleLogin(Activity activity){
        this.activity = activity;
        // The ID token is requested for the server client id resource, so getIdToken yields a
        // token issued for that id.
        options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(activity.getString(R.string.server_client_id))
                .build();
        client = GoogleSignIn.getClient(activity, options);

    }

    public void handleSignInResult(GoogleSignInResult result){
        if(result.isSuccess()){
            GoogleSignInAccount account = result.getSignInAccount();
            String name = account.getDisplayName();
            String userId = account.getId();
            Uri imageUrl = account.getPhotoUrl();
            // Concatenating with "" turns a null ID token into the text "null" instead of null.
            String token = "" + account.getIdToken();
            if(null != listener){
                listener.googleLoginSuccess(userId,name,imageUrl,token);
            }

        }else {
            // Status code 7 gets the network error toast and any other failure the generic one;
            // both call googleLoginFail.
            if(result.getStatus().getStatusCode() == 7){
                //发生网络错误
                ApplicationUtil.showToast(activity,R.string.google_login_network_error);
                if(null != listener){
                    listener.googleLoginFail();
                }
            }else {
                //发生失败
                ApplicationUtil.showToast(activity,R.string.google_login_fail);
                if(null != listener){
                    listener.googleLoginFail();
                }
            }
        }
    }


    //接收登录结果的回调
    public interface GoogleListener{
        /**
         * Called only on success, with the account id, display name, photo URI and ID token
         * string.
         */
        void googleLoginSuccess(String userId, String name, Uri imageUrl, String token);
        void googleLoginFail();
    }

    //用户点击google登录，调起
    public  void login(){
        Intent intent = client.getSignInIntent();
        // The result comes back to the activity's onActivityResult under request code 100.
        activity.startActivityForResult(intent,100);
    }

    //设置登录结果回调
    public void setGoogleListener(GoogleListener listener){
        this.listener = listener;
    }

}

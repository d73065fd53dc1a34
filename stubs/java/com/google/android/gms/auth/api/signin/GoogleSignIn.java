// Stand-in for Google Sign-In's GoogleSignIn: signs nobody in unless a test has named the account (setTestAccount).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    static GoogleSignInAccount testAccount;

    /** Test hook: the account the next sign-in returns; null makes sign-in cancel. */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }
}

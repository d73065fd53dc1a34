// Stand-in for Google Sign-In's GoogleSignInResult: success only with the account a test named, otherwise cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(Intent data) {
        account = data == null ? null : GoogleSignIn.testAccount;
        status = new Status(account == null ? Status.CANCELED : Status.SUCCESS);
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}

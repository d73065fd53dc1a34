// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account a test names.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;

    /**
     * Public here so tests can build accounts; Google Sign-In has no such constructor.
     */
    public GoogleSignInAccount(String id, String displayName, Uri photoUrl, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }
}

// Stand-in for Firebase Messaging: there is no messaging service here, so the token request fails.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<String> getToken() {
        return new Task<>(null, new IOException("messaging service not available"));
    }
}

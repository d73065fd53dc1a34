// Stand-in for the Facebook SDK entry: the application context, found from the running process as the SDK's auto-init would.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new FacebookException("The SDK has not been initialized: " + e);
        }
    }
}

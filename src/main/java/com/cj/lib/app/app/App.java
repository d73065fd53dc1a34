package com.cj.lib.app.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Application base of the libraries: gives them the running application and the main activity.
 */
public class App extends Application {
    private static App sInstance;

    private Activity mMainActivity;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public void setMainActivity(Activity mainActivity) {
        mMainActivity = mainActivity;
    }
}

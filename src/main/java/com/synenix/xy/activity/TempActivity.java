/*
 * Logout hop: on creation it finishes all tracked activities, opens the navigation screen with
 * isLogout set to true and cancels all notifications.
 */
package com.synenix.xy.activity;

import android.os.Bundle;

import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.util.ApplicationUtil;

public class TempActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        LokApp.getInstance().finishAllActivity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogout", true);
        ApplicationUtil.jumpToActivity(this, NavActivity.class, bundle);
        LokApp.getInstance().cancelAllNotification();
    }
}

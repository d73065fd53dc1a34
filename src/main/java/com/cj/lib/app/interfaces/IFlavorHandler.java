/*
 * Per-flavor hooks: a test string, Google login setup and start, and forwarding of activity
 * results.
 */
package com.cj.lib.app.interfaces;

import android.content.Intent;

/**
 * 风格渠道不同的处理
 */
public interface IFlavorHandler {
    String getTest();

    void initGoogleLogin();

    void googleLogin();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

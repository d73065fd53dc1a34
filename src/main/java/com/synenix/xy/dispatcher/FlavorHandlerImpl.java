/*
 * Flavor hooks in which the Google login methods and onActivityResult do nothing, while getTest
 * returns GoogleTest.getString().
 */
package com.synenix.xy.dispatcher;

import android.content.Intent;

import com.weltatix.libgoogle.login.GoogleTest;
import com.cj.lib.app.interfaces.IFlavorHandler;

public class FlavorHandlerImpl implements IFlavorHandler {

    @Override
    public void initGoogleLogin() {

    }

    @Override
    public void googleLogin() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String getTest() {
        return GoogleTest.getString();
    }
}

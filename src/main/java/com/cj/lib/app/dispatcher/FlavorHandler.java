/*
 * Singleton dispatcher that forwards test and Google login calls to an IFlavorHandler set through
 * initFlavorHandler. With no delegate, the void calls are skipped and getTest returns an empty
 * string.
 */
package com.cj.lib.app.dispatcher;

import android.content.Intent;

import com.cj.lib.app.interfaces.IFlavorHandler;

public class FlavorHandler implements IFlavorHandler {
    private static FlavorHandler instance = null;

    public static FlavorHandler getInstance() {
        if (instance == null) {
            synchronized (FlavorHandler.class) {
                if (instance == null) {
                    instance = new FlavorHandler();
                }
            }
        }
        return instance;
    }

    IFlavorHandler delegate;
    public void initFlavorHandler(IFlavorHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getTest(){
        return delegate != null ? delegate.getTest() : "" ;
    }

    @Override
    public void initGoogleLogin() {
        if (delegate != null) {
            delegate.initGoogleLogin();
        }
    }

    @Override
    public void googleLogin() {
        if (delegate != null) {
            delegate.googleLogin();
        }
    }

    /**
     * Passes activity results through unchanged. Without a delegate the result is dropped, so
     * initFlavorHandler must run before any request whose result is needed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }
}

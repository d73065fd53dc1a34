/*
 * Process-wide singleton that forwards each debug call to an injected IDebugHandler. Until
 * initDebugHandler supplies one, or after it is given null, the void methods do nothing. In that
 * case the queries fall back to false or an empty string, so callers never null-check the delegate
 * themselves.
 */
package com.cj.lib.app.debug;

import android.content.Context;

import com.cj.lib.app.interfaces.IDebugHandler;

public class DebugHandler implements IDebugHandler {
    private static DebugHandler instance = null;

    /**
     * Lazily creates the single instance. The second null check inside the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static DebugHandler getInstance() {
        if (instance == null) {
            synchronized (DebugHandler.class) {
                if (instance == null) {
                    instance = new DebugHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Package-private and replaceable at any time. Each call reads the current value, so a later
     * initDebugHandler redirects every following call.
     */
    IDebugHandler delegate;
    public void initDebugHandler(IDebugHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void createGameDebugManager(Context context) {
        if (delegate != null) {
            delegate.createGameDebugManager(context);
        }
    }

    @Override
    public void createMainDebugManager(Context context) {
        if (delegate != null) {
            delegate.createMainDebugManager(context);
        }
    }

    @Override
    public void clearGameDebugManager() {
        if (delegate != null) {
            delegate.clearGameDebugManager();
        }
    }

    @Override
    public void clearMainDebugManager() {
        if (delegate != null) {
            delegate.clearMainDebugManager();
        }
    }

    @Override
    public boolean isTest() {
        // The short-circuit keeps an absent delegate from being called and yields false.
        return delegate != null && delegate.isTest();
    }

    @Override
    public boolean isPayCurrencySelectSwitch() {
        return delegate != null && delegate.isPayCurrencySelectSwitch();
    }

    @Override
    public String getPayCurrencySelect() {
        if (delegate != null) {
            return delegate.getPayCurrencySelect();
        }
        // Returns an empty string, never null, when no delegate is set.
        return "";
    }

    @Override
    public void showDebugButton(Context context) {
        if (delegate != null) {
            delegate.showDebugButton(context);
        }
    }

    @Override
    public void showDebugButtonAlways(Context context) {
        if (delegate != null) {
            delegate.showDebugButtonAlways(context);
        }
    }

    @Override
    public boolean isPayInfoShow() {
        return delegate != null && delegate.isPayInfoShow();
    }
}

/*
 * Singleton front for an ILibsHandler installed by initLibsHandler. Every query checks the
 * delegate first; when it is absent, each returns a fixed default (false, empty string, 0, 100, or
 * null for the location), and recharge becomes a no-op.
 */
package com.cj.lib.app.dispatcher;

import android.content.Context;

import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.interfaces.ILibsHandler;

public class LibsHandler implements ILibsHandler {
    private static LibsHandler instance = null;

    /**
     * Lazy creation with a double check under the class lock, the same pattern as the other
     * dispatchers.
     */
    public static LibsHandler getInstance() {
        if (instance == null) {
            synchronized (LibsHandler.class) {
                if (instance == null) {
                    instance = new LibsHandler();
                }
            }
        }
        return instance;
    }

    ILibsHandler delegate;
    public void initLibsHandler(ILibsHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isCurrentCalling() {
        return delegate != null && delegate.isCurrentCalling();
    }

    @Override
    public String getCurrentCurrency() {
        return delegate != null ? delegate.getCurrentCurrency() : "";
    }

    @Override
    public String getSysytemLanguage() {
        return delegate != null ? delegate.getSysytemLanguage() : "";
    }

    @Override
    public int getLanguageIndex() {
        return delegate != null ? delegate.getLanguageIndex() : 0;
    }

    @Override
    public String getSelectLanguage() {
        return delegate != null ? delegate.getSelectLanguage() : "";
    }

    @Override
    public void recharge(Context context, int type){
        if (delegate != null) {
            delegate.recharge(context, type);
        }
    }

    @Override
    public int getUserConfigMamagerRatio() {
        // Defaults to 100 when no delegate is installed, unlike getLanguageIndex, which defaults
        // to 0.
        return delegate != null ? delegate.getUserConfigMamagerRatio() : 100;
    }

    @Override
    public LocationInfo getLocationInfo() {
        // The one query that can return null, both without a delegate and whenever the delegate
        // returns null, so callers must check before use.
        return delegate != null ? delegate.getLocationInfo() : null;
    }

    @Override
    public String getAppNameDesc() {
        return delegate != null ? delegate.getAppNameDesc() : "";
    }
}

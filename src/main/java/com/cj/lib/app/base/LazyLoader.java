package com.cj.lib.app.base;

/**
 * Builds its views on the first init() instead of at construction.
 */
public abstract class LazyLoader {
    private boolean mInit;

    public void init() {
        if (!mInit) {
            mInit = true;
            lazyInitView();
        }
    }

    public boolean isInit() {
        return mInit;
    }

    protected abstract void lazyInitView();
}

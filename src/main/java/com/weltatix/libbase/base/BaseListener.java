/*
 * Default listener with empty success and failure callbacks; overrides must still call these no-op
 * super methods because both are marked CallSuper.
 */
package com.weltatix.libbase.base;

import androidx.annotation.CallSuper;

import com.cj.lib.app.interfaces.IBaseListener;

public class BaseListener<T> implements IBaseListener<T> {

    @Override
    @CallSuper
    public void onSuccess(T data) {

    }

    @Override
    @CallSuper
    public void onFail(int errorCode, String errorInfo) {

    }
}

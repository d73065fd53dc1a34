/*
 * Callback with a success path carrying a T and a failure path carrying an int code and a message.
 */
package com.cj.lib.app.interfaces;

public interface IBaseListener<T> {

    void onSuccess(T t);

    void onFail(int code, String msg);
}

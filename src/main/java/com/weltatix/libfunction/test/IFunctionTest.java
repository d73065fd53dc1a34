/*
 * Callback the test view model calls on the test activity.
 */
package com.weltatix.libfunction.test;

import com.weltatix.libfunction.interfaces.IBaseWeltatixView;

/**
 * 功能测试
 */
public interface IFunctionTest extends IBaseWeltatixView {
    void onFunctionTest();
}

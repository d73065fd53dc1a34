/*
 * Debug contract: flags for pay info display, currency selection and test mode, the selected
 * currency string, and methods that create, clear or show the main and game debug managers and a
 * debug button.
 */
package com.cj.lib.app.interfaces;

import android.content.Context;

/**
 * 调试输出
 */
public interface IDebugHandler {
    boolean isPayInfoShow();

    boolean isPayCurrencySelectSwitch();

    boolean isTest();

    String getPayCurrencySelect();

    void createMainDebugManager(Context context);

    void createGameDebugManager(Context context);

    void clearMainDebugManager();

    void clearGameDebugManager();

    void showDebugButton(Context context);

    void showDebugButtonAlways(Context context);
}

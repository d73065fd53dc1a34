/*
 * Implements the IDebugHandler hooks with every switch off. The flags return false, the currency
 * selection returns null, and the debug-manager and button methods do nothing.
 */
package com.synenix.xy.debug.handler;

import android.content.Context;

import com.cj.lib.app.interfaces.IDebugHandler;

public class DebugHandlerImpl implements IDebugHandler {


    @Override
    public boolean isTest() {
        return false;
    }

    @Override
    public boolean isPayInfoShow() {
        return false;
    }

    @Override
    public boolean isPayCurrencySelectSwitch() {
        return false;
    }

    @Override
    public String getPayCurrencySelect() {
        // Null here means no currency has been chosen, so callers must handle a null result.
        return null;
    }

    @Override
    public void createMainDebugManager(Context ctx) {

    }

    @Override
    public void createGameDebugManager(Context roomContext) {

    }

    @Override
    public void showDebugButton(Context ctx) {

    }

    @Override
    public void showDebugButtonAlways(Context ctx) {

    }

    @Override
    public void clearMainDebugManager() {

    }

    @Override
    public void clearGameDebugManager() {

    }
}

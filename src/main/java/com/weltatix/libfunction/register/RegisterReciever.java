/*
 * Starts the registration flow whenever any broadcast reaches this receiver, whatever the intent's
 * action or extras, using the App singleton as context.
 */
package com.weltatix.libfunction.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltatix.libfunction.register.pro.AppRegister;
import com.cj.lib.app.app.App;

public class RegisterReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppRegister.startRegister(App.getInstance());
    }
}

/*
 * Host-side data the library asks for: location, app name, current currency, system and selected
 * language, language index and a ratio value, plus a recharge entry that takes a game type.
 */
package com.cj.lib.app.interfaces;

import android.content.Context;

import com.cj.lib.app.beans.LocationInfo;

/**
 * 回调处理
 */
public interface ILibsHandler {
    boolean isCurrentCalling();

    LocationInfo getLocationInfo();

    String getAppNameDesc();

    String getCurrentCurrency();

    String getSysytemLanguage();

    String getSelectLanguage();

    void recharge(Context context, int gameType);

    int getLanguageIndex();

    int getUserConfigMamagerRatio();
}

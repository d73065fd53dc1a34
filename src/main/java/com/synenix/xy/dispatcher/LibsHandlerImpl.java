/*
 * Answers a library's ILibsHandler queries by forwarding each one to an app singleton. The app
 * name comes from LokApp, language data from LocalLanguageUtil and SPManager, and location and
 * ratio from the user config manager. Call state comes from CallStatusManager and currency from
 * preferences. recharge opens the membership screen in one of two ways.
 */
package com.synenix.xy.dispatcher;

import android.content.Context;
import android.os.Bundle;

import com.weltatix.libfunction.AppUser;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.interfaces.ILibsHandler;
import com.synenix.xy.activity.MembershipActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.manager.CallStatusManager;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.PreferenceHelper;
import com.qd.bright.utils.LocalLanguageUtil;
import com.qd.bright.utils.SPManager;

public class LibsHandlerImpl implements ILibsHandler {
    @Override
    public String getAppNameDesc() {
        return LokApp.getInstance().getAppNameDesc();
    }

    @Override
    public String getSelectLanguage() {
        return LocalLanguageUtil.INSTANCE.getSelectLanguage();
    }

    @Override
    public String getSysytemLanguage() {
        return LocalLanguageUtil.INSTANCE.getSysytemLanguage();
    }

    @Override
    public int getLanguageIndex() {
        return SPManager.getInstance().getLanguageIndex();
    }

    @Override
    public LocationInfo getLocationInfo() {
        // The user config manager may be absent, and then the location is reported as null.
        return LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getLocation() : null;
    }

    @Override
    public int getUserConfigMamagerRatio() {
        // With no user config manager the ratio falls back to 1.
        return LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getRatio() : 1;
    }

    @Override
    public boolean isCurrentCalling() {
        return CallStatusManager.getInstance().isCurrentCalling();
    }

    @Override
    public String getCurrentCurrency() {
        return PreferenceHelper.getInstance().getCurrentCurrency();
    }

    @Override
    public void recharge(Context context, int orderFromType) {
        // A null context returns without navigating, since both routes below need a context to
        // start a screen.
        if (context == null) {
            return;
        }
        // 根据用户性别选择进入会员界面的方式
        if (AppUser.getInstance().getUser().getSex() == 1) {
            // Only sex value 1 takes this route, passing the order source with an extra argument
            // of 0. Any other value, including 0, goes to the else branch.
            ApplicationUtil.goToMembershipActivity(context, orderFromType, 0);
        } else {
            // Here MembershipActivity is started directly and the order source travels in the
            // bundle. For example, orderFromType 3 with sex 2 yields a bundle holding
            // order_from_type = 3.
            Bundle bundle = new Bundle();
            bundle.putInt("order_from_type", orderFromType);
            ApplicationUtil.jumpToActivity(context, MembershipActivity.class, bundle);
        }

    }

}

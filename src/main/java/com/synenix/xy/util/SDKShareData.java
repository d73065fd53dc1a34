/*
 * Stores and reads permission-related numbers in shared preferences through a lazily created
 * singleton. Request times are saved and read per key under a "permission_time_" prefix, and
 * getPermissionRate reads a "permission_rate_" entry, yielding 0 when none is stored.
 */
package com.synenix.xy.util;

import com.cj.lib.app.util.SharedPrefencesUtils;

/**
 * 获取SDK的一些信息
 */
public class SDKShareData {

    public static SDKShareData INSTANCE;


    public static SDKShareData getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKShareData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKShareData();
                }
            }
        }
        return INSTANCE;
    }

    public void saveReqPermissionTime(String key, long time) {
        SharedPrefencesUtils.putLong("permission_time_" + key, time);
    }

    public long getReqPermsiionTime(String key) {
        return SharedPrefencesUtils.getLong("permission_time_" + key);
    }

    public long getPermissionRate(String rate) {
        return SharedPrefencesUtils.getLong("permission_rate_" + rate, 0L);
    }

}

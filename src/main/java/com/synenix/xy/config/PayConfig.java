/*
 * Holds process-wide payment and device settings in static fields, which other code writes and
 * reads through static accessors, so the class keeps no per-instance state. setAPP_IMEI stores the
 * IMEI and in the same step recomputes the spec flag from the IMEI and a phone number. Because of
 * that, isAPP_IMEI_OR_PHONE_SPEC reflects only the most recent setAPP_IMEI call, and it stays
 * false until that setter first runs. isSmsCanPayMoney classifies a numeric payment type without
 * touching any stored state. The pay-type ints are never assigned in this class, so they keep
 * Java's default of zero until other code sets them.
 */
package com.synenix.xy.config;

import android.content.Context;

/**
 * 支付配置
 *
 */

public class PayConfig {
    /**
     * 支付配置判断
     */
    public static boolean isSmsCanPayMoney(int type) {
        // Only the five codes 0, 2, 6, 10 and 20 return true; every other value, negatives
        // included, returns false. For example, 6 gives true and 7 gives false.
        return type == 0 || type == 2 ||
                type == 6 || type == 10 ||
                type == 20;
    }


    /**
     * 支付方式
     */
    public static int
            WECHAT_PAY_TYPE_1,
            QQ_PAY_TYPE_1,
            WECHAT_PAY_TYPE_2,
            WECHAT_PAY_TYPE_3,
            WECHAT_PAY_TYPE_4,
            WECHAT_PAY_TYPE_5,

            WECHAT_PAY_TYPE_6,
            WECHAT_PAY_TYPE_8,
            WECHAT_PAY_TYPE_10,
            WECHAT_PAY_TYPE_11,
            WECHAT_PAY_TYPE_12,
            WECHAT_PAY_TYPE_13,
            WECHAT_PAY_TYPE_14,
            WECHAT_PAY_TYPE_15,
            WECHAT_PAY_TYPE_16,
            WECHAT_PAY_TYPE_17,
            WECHAT_PAY_TYPE_18,
            WECHAT_PAY_TYPE_19,
            WECHAT_PAY_TYPE_20,

            WECHAT_PAY_TYPE_21,
            WECHAT_PAY_TYPE_22,
            WECHAT_PAY_TYPE_23,
            WECHAT_PAY_TYPE_24,
            WECHAT_PAY_TYPE_25,
            WECHAT_PAY_TYPE_26,

            ALI_PAY_TYPE_1,
            ALI_PAY_TYPE_2,
            ALI_PAY_TYPE_3,
            ALI_PAY_TYPE_4,
            ALI_PAY_TYPE_5,
            ALI_PAY_TYPE_6,
            ALI_PAY_TYPE_7,
            ALI_PAY_TYPE_8;
    /**
     * Http安全密钥
     */
    private static String appHttpsKey = "";
    /**
     * 渠道
     */
    private static String appChannel = "";
    /**
     * 设备IMEI
     */
    private static String appImei = "";

    /**
     * Written only by setAPP_IMEI, which stores the result of isImeiOrPhoneListed here; there is
     * no direct setter.
     */
    private static boolean imeiOrPhoneSpec = false;

    /**
     * 设备IMSI
     */
    private static String appImsi = "";
    /**
     * Unlike the empty-string defaults above, this has no initializer, so it stays null until
     * setAPP_BANNER_DATA is called.
     */
    private static String appBannerData;
    /**
     * These public fields have no accessors and no initializer, so they are null until other code
     * assigns them.
     */
    public static String PACKAGE_NAME;
    public static String APP_NAME;
    public static String VERSION_CODE;
    /**
     * APP Context
     */
    private static Context appContext;
    /**
     * true -- 可以发送支付短信
     */
    private static boolean smsPayEnabled = true;
    /**
     * true 是老用户
     */
    private static boolean oldUser = true;
    /**
     * 是否显示手机号码
     */
    private static boolean showPhone = true;
    /**
     * 调试开关
     */
    private static boolean appDebug = false;
    /**
     * 用户id
     */
    public static int UID;
    /**
     * Public and also reachable through getSESSION_ID/setSESSION_ID; null by default.
     */
    public static String SESSION_ID;
    /**
     * There is a getter but no setter in this class, so isAPP_FILTER_SMS returns false unless this
     * class's own code changes the field.
     */
    private static boolean filterSms = false;

    /**
     * The IMEI is checked first, and a hit returns true without looking at the phone, so either
     * match is enough. A null or empty argument skips its own check, so two null arguments give
     * false.
     */
    private static boolean isImeiOrPhoneListed(String imei, String phone) {
        if (imei != null && !imei.equals("")) {
            String app_imei = "000000000000001,000000000000002,000000000000003,000000000000004,000000000000005,000000000000006,000000000000007,000000000000008,000000000000009,000000000000010,000000000000011,000000000000012,000000000000013,000000000000014,000000000000015,000000000000016,000000000000017,000000000000002,000000000000018,000000000000019,000000000000020,000000000000021,000000000000003,000000000000022,000000000000023,000000000000021,000000000000024,000000000000025,000000000000026,000000000000027,000000000000004,000000000000028,000000000000029,000000000000030,000000000000005,000000000000031,000000000000006,000000000000032,000000000000033,000000000000034,000000000000035,000000000000036,000000000000037,000000000000038,000000000000007,000000000000039,000000000000040,000000000000041,000000000000042,000000000000043,000000000000044,000000000000045,000000000000046,000000000000047,000000000000048,000000000000049,000000000000050,000000000000051";
            // Membership is tested with String.contains on the comma-joined text, so the value
            // matches when it occurs anywhere in that text; the separators are not checked.
            if (app_imei.contains(imei)) {
                return true;
            }
        }
        if (phone != null && !phone.equals("")) {
            String app_phone = "10000000001,10000000002,10000000003,10000000004,10000000005,10000000006,10000000007,10000000008,10000000009,10000000010,10000000011,10000000012,10000000013,10000000014,10000000015,10000000016,10000000017,10000000018,10000000019,10000000020,10000000021,10000000022,10000000023,10000000024,10000000025,10000000026,10000000027,10000000028,10000000029,10000000030,10000000031,10000000032,10000000033,10000000034,10000000035,10000000036,10000000037,10000000038,10000000039,10000000040,10000000041,10000000042,10000000043,10000000044,10000000045,10000000046,10000000047,10000000048,10000000049,10000000050,10000000051,10000000052,10000000053,10000000054,10000000055";
            if (app_phone.contains(phone)) {
                return true;
            }
        }
        return false;
    }



    public static String getAPP_HTTPS_KEY() {
        return appHttpsKey;
    }

    public static void setAPP_HTTPS_KEY(String APP_HTTPS_KEY) {
        appHttpsKey = APP_HTTPS_KEY;
    }

    public static String getAPP_CHANNEL() {
        return appChannel;
    }

    public static void setAPP_CHANNEL(String APP_CHANNEL) {
        appChannel = APP_CHANNEL;
    }

    public static String getAPP_IMEI() {
        return appImei;
    }

    public static boolean isAPP_IMEI_OR_PHONE_SPEC() {
        return imeiOrPhoneSpec;
    }

    /**
     * The phone number is used only to compute the flag and is not stored. Callers must pass it on
     * every call, because the flag is recomputed from both values each time.
     */
    public static void setAPP_IMEI(String IMEI, String phone) {
        appImei = IMEI;
        imeiOrPhoneSpec = isImeiOrPhoneListed(IMEI, phone);
    }

    public static String getAPP_IMSI() {
        return appImsi;
    }

    public static void setAPP_IMSI(String APP_IMSI) {
        appImsi = APP_IMSI;
    }

    public static String getAPP_BANNER_DATA() {
        return appBannerData;
    }

    public static void setAPP_BANNER_DATA(String APP_BANNER_DATA) {
        appBannerData = APP_BANNER_DATA;
    }

    public static Context getAPP_CONTEXT() {
        return appContext;
    }

    /**
     * Keeps whichever Context was passed last; getAPP_CONTEXT returns null before the first call.
     */
    public static void setAPP_CONTEXT(Context APP_CONTEXT) {
        appContext = APP_CONTEXT;
    }

    public static boolean is_APP_CAN_SMS_PAY() {
        return smsPayEnabled;
    }

    /**
     * Defaults to true, so SMS pay counts as enabled until this is called with false.
     */
    public static void setAPP_IS_CAN_SMS_PAY(boolean is_APP_CAN_SMS_PAY) {
        smsPayEnabled = is_APP_CAN_SMS_PAY;
    }

    public static boolean isAPP_OLD_USER() {
        return oldUser;
    }

    public static void setAPP_OLD_USER(boolean APP_OLD_USER) {
        oldUser = APP_OLD_USER;
    }

    public static boolean isShowPhone() {
        return showPhone;
    }

    public static void setIsShowPhone(boolean isShowPhone) {
        showPhone = isShowPhone;
    }

    public static boolean isAPP_DEBUG() {
        return appDebug;
    }

    public static void setAPP_DEBUG(boolean APP_DEBUG) {
        appDebug = APP_DEBUG;
    }

    public static int getUID() {
        return UID;
    }

    public static void setUID(int UID) {
        // The parameter shadows the static field, which is why the assignment names the class.
        PayConfig.UID = UID;
    }

    public static String getSESSION_ID() {
        return SESSION_ID;
    }

    public static void setSESSION_ID(String session_id) {
        SESSION_ID = session_id;
    }

    public static boolean isAPP_FILTER_SMS() {
        return filterSms;
    }
}

/*
 * Static helpers around the single persisted registration row: getRegisterBean loads or creates
 * it, updateRegister writes it back, and the state checks read it to decide whether registration
 * is complete. They also report whether a usable network is up and derive a device id. That id
 * falls back from the telephony id to a stored id, then a Wi-Fi MAC, then a random id, and the
 * fallback is persisted. startRegister only hands off to the RegisterManager singleton, which runs
 * the loop.
 */
package com.weltatix.libfunction.register.pro;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.cj.lib.app.database.bean.RegisterBean;
import com.cj.lib.app.database.table.RegisterTable;
import com.cj.lib.app.util.AppUtil;

import java.util.Random;

public class AppRegister {

    private static Boolean registerFlag = false;

    /**
     * Always returns a non-null bean: if the table is empty it clears it and inserts a fresh bean,
     * so at most one row exists, and the table is closed before returning.
     */
    public static RegisterBean getRegisterBean(Context context) {
        RegisterTable registerTable = new RegisterTable(context);
        RegisterBean registerBean = registerTable.query();
        if (registerBean == null) {
            registerBean = new RegisterBean();
            registerTable.deleteAll();
            registerTable.insert(registerBean);
        }
        registerTable.close();
        return registerBean;
    }

    public static void updateRegister(Context context, RegisterBean registerBean) {
        if (registerBean != null) {
            RegisterTable registerTable = new RegisterTable(context);
            registerTable.update(registerBean);
            registerTable.close();
        }
    }

    /**
     * -10 would only come back for a null bean; since getRegisterBean always builds one, callers
     * get the stored state.
     */
    public static int getRegisterState(Context context) {
        int state = -10;
        RegisterBean registerBean = getRegisterBean(context);
        if (registerBean != null) {
            state = registerBean.getRegisterState();
        }
        return state;
    }

    /**
     * 判断向服务器激活是否成功
     *
     * @param context
     * @return
     */
    public static boolean isRegisterCompleted(Context context) {
        // Completion needs both state 2 and the upload flag at 1; state 2 alone still counts as
        // incomplete.
        boolean isCompleted = false;
        RegisterBean registerBean = getRegisterBean(context);
        if (registerBean != null) {
            if (registerBean.getRegisterState() == 2 && registerBean
                    .getApkUpLoadOK() == 1) {
                isCompleted = true;
            }
        }
        return isCompleted;
    }

    /**
     * 判断网络是否OK
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkOk(Context context) {
        // Wi-Fi and 2G through 4G count as usable; any other state, or a null context, yields
        // false.
        boolean isOK = false;
        if (context != null) {
            switch (AppUtil.getNetWorkState(context)) {
                case NETWORK_WIFI:
                case NETWORK_4G:
                case NETWORK_3G:
                case NETWORK_2G:
                    isOK = true;
                    break;
                default:
                    isOK = false;
                    break;
            }
        }
        return isOK;
    }

    public static String getResImei(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = telephonyManager.getDeviceId();
        // Falls back only when the telephony id is missing or one of the two rejected placeholder
        // values; an id stored on an earlier call is reused before a new one is made.
        if (imei == null || imei.equals("0") || imei.equals("000000000000000")) {
            String mac = "";
            RegisterBean registerBean = getRegisterBean(context);
            if (registerBean == null) {
                imei = "";
            } else {
                imei = registerBean.getImei();
            }
            if (imei == null || imei.equals("")) {
                mac = get_Wifi_MAC(context);
                if (mac == null) {
                    mac = generateRandomId();
                }
                // The chosen id is saved in the bean, so later calls return the same value instead
                // of producing a new MAC or random id.
                imei = mac;
                registerBean.setImei(imei);
                updateRegister(context, registerBean);
            }
        }
        return imei;
    }

    private static String generateRandomId() {
        // Builds "AAAA" plus 11 digits from a time-seeded generator, 15 characters in all, e.g.
        // AAAA04718263915.
        Random random = new Random(System.currentTimeMillis());
        String randomId = "AAAA";
        for (int i = 0; i < 11; ++i) {
            randomId += String.valueOf(random.nextInt(10));
        }
        return randomId;
    }

    public static String get_Wifi_MAC(Context context) {
        String mac = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wm == null ? null : wm.getConnectionInfo());
        if (info != null) {
            String name = info.getMacAddress();
            if (name != null) {
                // Colons are stripped and a prefix added, so aa:bb:cc:dd:ee:ff becomes
                // MACaabbccddeeff; null means there was no Wi-Fi service, connection info or
                // address.
                mac = "MAC" + name.replace(":", "");
            }
        }
        return mac;
    }

    /**
     * 开启注册流程
     *
     * @param context
     */
    public static void startRegister(Context context) {
        // The context argument is not passed on; the manager reads App.getInstance() itself.
        RegisterManager.getInstance().startRegister();
    }
}

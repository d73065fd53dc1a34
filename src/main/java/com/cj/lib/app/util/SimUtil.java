/*
 * Maps the SIM's MCC+MNC string from TelephonyManager to a small carrier code by exact match.
 */
package com.cj.lib.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {

    /**
     * The SIM's carrier from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
     */
    public static int getSimOperator(Context context) {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // op stays null when the telephony service is missing or throws, and the method then
            // returns 0.
            op = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (op == null) {
            return 0;
        }
        // Matching is exact: "46002" gives 1, while an empty string or any code not listed gives
        // 0.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}

/*
 * Checks input text against regular expressions; null or empty text fails both checks.
 */
package com.synenix.xy.util;

import android.text.TextUtils;

public class InputCheckUtil {

    public static boolean regexMobileNum(String text) {
        // Eleven digits: 1, then 3 to 9, then nine more, e.g. 13812345678.
        return !TextUtils.isEmpty(text) && text.matches("^1[3-9]\\d{9}$");
    }

    public static boolean regexEmail(String text) {
        return !TextUtils.isEmpty(text) && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}

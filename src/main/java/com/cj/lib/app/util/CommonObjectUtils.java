/*
 * Emptiness checks that judge org.json objects and arrays by their entry count and pass every
 * other type, such as strings or collections, to utilcode's ObjectUtils.isEmpty; isNotEmpty is the
 * plain negation. isJsonObj checks only the first and last characters, not whether the text
 * parses.
 */
package com.cj.lib.app.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对象工具.
 */
public final class CommonObjectUtils {

    /**
     * 判断对象是否为空.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof JSONObject) {
            return ((JSONObject) obj).length() > 0 ? false : true;
        } else if (obj instanceof JSONArray) {
            return ((JSONArray) obj).length() > 0 ? false : true;
        }

        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isJsonObj(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // e.g. "{bad}" returns true, while " {}" with a leading space returns false.
        if (str.startsWith("{") && str.endsWith("}")) {
            return true;
        }
        return false;
    }

    /**
     * 判断对象是否非空.
     */
    public static boolean isNotEmpty(Object obj) {
        return !CommonObjectUtils.isEmpty(obj);
    }
}

/*
 * True for null or zero-length text; whitespace counts as content.
 */
package com.weltatix.pomelo.utils;

public class WeltatixStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

/*
 * Holds a single shared string key constant for room info.
 */
package com.weltatix.libfunction.base;

public class BaseKey {
    public static final String PARAM_ROOM_INFO = "param_room_info";
}

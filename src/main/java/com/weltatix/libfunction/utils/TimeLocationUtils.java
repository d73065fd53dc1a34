/*
 * Formats the default time zone's current offset from UTC in signed hours.
 */
package com.weltatix.libfunction.utils;

import java.util.TimeZone;

public class TimeLocationUtils {

    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();

        // 获取时间以毫秒为单位
        int offsetMillis = tz.getOffset(System.currentTimeMillis());

        // For example, 19800000 ms gives 5.5 and "+5.5", -18000000 gives "-5.0", and zero gives
        // "+0.0". Daylight saving is included in the offset.
        double count = offsetMillis / (double) (3600 * 1000);
        String timeZoneStr = Double.toString(count);
        if (count >= 0.00) {
            timeZoneStr = "+" + timeZoneStr;
        }
        return timeZoneStr;
    }
}

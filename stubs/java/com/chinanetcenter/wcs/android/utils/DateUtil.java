// Stands in for the WCS SDK's DateUtil: calendar-day comparison.
package com.chinanetcenter.wcs.android.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

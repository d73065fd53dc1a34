/*
 * Static helpers that format timestamps with SimpleDateFormat in the default time zone and check
 * whether a time falls in the current day, week or year. Most methods take milliseconds, but
 * isThisWeek takes seconds. Each call builds a new formatter, except getFormatTime, which uses the
 * caller's.
 */
package com.synenix.xy.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * Durations in milliseconds; DAY comes to 86,400,000.
     */
    public static final long MINUTE = 60 * 1000;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * Formats both the given instant and now with the same pattern and compares the text: "yyyy"
     * means the same year, and "yyyy-MM-dd" means the same calendar day.
     */
    private static boolean isSameFormattedDate(long timeMillis, String format) {
        Date date = new Date(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String dateStr = dateFormat.format(date);
        String currentDate = dateFormat.format(System.currentTimeMillis());
        if (dateStr.equals(currentDate)) {
            return true;
        }
        return false;
    }

    /**
     * 格式化时长计算
     *
     * @return 00:00
     */
    public static String formatTotalView(int minTime) {
        // The argument is in minutes; 125 gives "02:05". Padding only adds up to two digits, so
        // 6000 gives "100:00".
        int hour = minTime / 60;
        int minute = minTime % 60;

        String hourStr = hour + "";
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        String minuteStr = minute + "";
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        return hourStr + ":" + minuteStr;
    }

    public static String getCurrenDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(new Date());
    }

    public static String getFormatTime(long timestamps, SimpleDateFormat sdf) {
        return sdf.format(new Date(timestamps));
    }

    public static String getTodayTime(long timestamps) {
        Date date = new Date(timestamps);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * The comparison is strict: for times 1000 and 4000 with a duration of 3000, the result is
     * false.
     */
    public static boolean isBettewDuraction(long time1, long time2,
                                            long duraction) {
        return Math.abs(time1 - time2) < duraction;
    }

    public static boolean isThisWeek(long timestamps) {
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // The argument is in seconds and is turned into milliseconds here, unlike the other
        // methods.
        timestamps *= 1000;
        calendar.setTime(new Date(timestamps));
        // Only the WEEK_OF_YEAR field of the default Calendar is compared.
        return calendar.get(Calendar.WEEK_OF_YEAR) == currentWeek;
    }

    public static boolean isThisYear(long timestamps) {
        // Takes milliseconds.
        return isSameFormattedDate(timestamps, "yyyy");
    }

    /**
     * yyyy/MM/dd HH:mm:ss
     */
    public static String stampToDate(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }

    /**
     * 今天
     */
    public static boolean isToday(long timestamps) {
        // Takes milliseconds and matches the local calendar day, not the last 24 hours.
        return isSameFormattedDate(timestamps, "yyyy-MM-dd");
    }

}

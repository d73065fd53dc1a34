/*
 * Formats counts of seconds as zero-padded countdown strings and the current time as a date
 * string. padTwoDigits prefixes a 0 only for values 0 to 9, so larger or negative parts print as
 * they are.
 */
package com.cj.lib.app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static String padTwoDigits(long value) {
		return ((value >= 0L && value < 10L) ? "0" : "") + value;
	}

	/**
	 * Minutes are not folded into hours, e.g. 3725 seconds gives "62:05".
	 */
	public static String getCountDownTime(long second) {
		return padTwoDigits(second / 60) + ":" + padTwoDigits(second % 60);
	}

	public static String getCountDownTimeWithHours(long second) {
		// Clamped to the range 00:00:00 to 23:59:59: any value over 86399 returns the upper bound
		// and zero or below the lower; 3725 gives 01:02:05.
		if (second > (24 * 60 * 60 - 1)) {
			return "23:59:59";
		}
		if (second <= 0) {
			return "00:00:00";
		}
		long hour = (second / 3600);
		long minute = (second - hour * 3600) / 60;
		long seconds = second % 60;
		return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":"
				+ padTwoDigits(seconds);
	}

	public static String getCurrentString(DateFormat simpleDateFormat) {
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}

	// 返回时间yyyy-MM-dd
	public static String getCurrentStringDay() {
		return getCurrentString(new SimpleDateFormat("yyyy-MM-dd"));
	}
}

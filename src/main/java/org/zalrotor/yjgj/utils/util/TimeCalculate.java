/*
 * Formats Unix timestamps given in seconds as date strings with several patterns, and parses a
 * yyyy-MM-dd date back to milliseconds. All of it uses the default time zone and the CHINA locale.
 */
package org.zalrotor.yjgj.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeCalculate {

	private static String format(String pattern, long millis) {
		// A new SimpleDateFormat is made on each call, because instances are not thread-safe and
		// must not be shared.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 价格走势图的日期标签：秒 -> MM-dd */
	public static String getFormatString(String seconds) {
		// Throws NumberFormatException when seconds is null or is not a whole number.
		return format("MM-dd", Long.parseLong(seconds) * 1000);
	}

	/** 文章发布时间：秒 -> yyyy-MM-dd */
	public static String getFormat2(int seconds) {
		// The long literal makes the multiplication happen in long; in int, 1500000000 * 1000
		// would overflow.
		return format("yyyy-MM-dd", seconds * 1000L);
	}

	/** 签到记录时间：秒 -> MM-dd HH:mm */
	public static String getFormat4(int seconds) {
		return format("MM-dd HH:mm", seconds * 1000L);
	}

	/** yyyy-MM-dd 转成毫秒 */
	public static long getLongTime3(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}
}

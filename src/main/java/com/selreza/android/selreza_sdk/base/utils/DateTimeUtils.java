/*
 * Turns epoch times into display strings. Server second timestamps and local millisecond times
 * both go through one private formatter. The chat and list formats first ask dayOffset how many
 * local calendar days back the time lies, then ask isThisYear whether the year can be dropped.
 * Every result uses the device's default locale and time zone.
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化工具
 */
public class DateTimeUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 服务器时间戳（秒）格式化为 yyyy-MM-dd
	 */
	public static String getDate(long seconds) {
		return getDate(seconds, "yyyy-MM-dd");
	}

	/**
	 * 时间戳（秒）按pattern格式化
	 */
	public static String getDate(long seconds, String pattern) {
		// Seconds are scaled to milliseconds here, so passing a millisecond value would land far
		// in the future.
		return format(seconds * 1000, pattern);
	}

	/**
	 * 毫秒时间格式化为 yyyy-MM-dd HH:mm:ss（草稿保存时间）
	 */
	public static String getDateTime(long millis) {
		return format(millis, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 相对时间：刚刚、n分钟前、n小时前、n天前，超过30天显示日期
	 */
	public static String getRefreshTimeText(long millis) {
		// A time in the future gives a negative diff and falls into the first branch. Each count
		// truncates: for example, 125 minutes ago gives 125*60000/HOUR = 2 hours.
		long diff = System.currentTimeMillis() - millis;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return format(millis, "yyyy-MM-dd");
	}

	/**
	 * 聊天消息时间：今天 HH:mm，昨天 "昨天 HH:mm"，今年 MM-dd HH:mm，否则 yyyy-MM-dd HH:mm
	 */
	public static String getChatTime(long millis) {
		// A future time gets -1 from dayOffset and takes the default branch, so it shows a full
		// date and time rather than today's short form.
		switch (dayOffset(millis)) {
		case 0:
			return format(millis, "HH:mm");
		case 1:
			return "昨天 " + format(millis, "HH:mm");
		default:
			return format(millis, isThisYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
		}
	}

	/**
	 * 会话列表时间：今天 HH:mm，昨天 "昨天"，今年 MM-dd，否则 yyyy-MM-dd
	 */
	public static String getChatListTime(long millis) {
		switch (dayOffset(millis)) {
		case 0:
			return format(millis, "HH:mm");
		case 1:
			return "昨天";
		default:
			return format(millis, isThisYear(millis) ? "MM-dd" : "yyyy-MM-dd");
		}
	}

	/**
	 * 两个毫秒时间相差的小时数（取绝对值）
	 */
	public static long dateDifference(long millisA, long millisB) {
		return Math.abs(millisB - millisA) / HOUR;
	}

	private static String format(long millis, String pattern) {
		// A new SimpleDateFormat per call means no formatter instance is shared between calls or
		// threads.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 与今天相隔的自然日数（今天为0，昨天为1，将来为负）
	 */
	private static int dayOffset(long millis) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		// Times at or after today's local midnight are today (0), or any later day (-1).
		if (millis >= start) {
			return millis < start + DAY ? 0 : -1;
		}
		// Past times count 24-hour blocks back from midnight. One millisecond before gives 0/DAY+1
		// = 1, exactly DAY before still gives 1, and DAY+1 before gives 2.
		return (int) ((start - millis - 1) / DAY + 1);
	}

	private static boolean isThisYear(long millis) {
		Calendar c = Calendar.getInstance();
		// The current year is read before setTimeInMillis overwrites the calendar.
		int year = c.get(Calendar.YEAR);
		c.setTimeInMillis(millis);
		return c.get(Calendar.YEAR) == year;
	}
}

/*
 * Formats millisecond timestamps, measures whole-unit gaps between two timestamps, renders
 * relative times as Chinese phrases, and guards against double clicks. The relative formatters
 * build on the gap helpers and on formateMillis. The click guard keeps one static timestamp that
 * all callers in the process share.
 */
package com.garrora.melrinia.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	/**
	 * 将毫秒转换成 指定格式的时间字符串
	 * 
	 * @param allmillis
	 * @param formateStr
	 * @return
	 */
	public static String formateMillis(long allmillis, String formateStr) {
		// Uses the default locale and time zone, with a new formatter on each call.
		DateFormat formatter = new SimpleDateFormat(formateStr);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(allmillis);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 返回两个日期时间相差的天数
	 * 
	 * @param startmillis
	 * @param endmillis
	 * @return
	 */
	public static long countMillisDay(long startmillis, long endmillis) {
		// Integer division truncates toward zero: 36 hours gives 1, and an end before the start
		// gives 0 or a negative count.
		return (endmillis - startmillis) / 1000 / 60 / 60 / 24;
	}

	/**
	 * 返回两个日期时间相差的小时数
	 * 
	 * @param startmillis
	 * @param endmillis
	 * @return
	 */
	public static long countMillisHour(long startmillis, long endmillis) {
		return (endmillis - startmillis) / 1000 / 60 / 60;
	}

	/**
	 * 返回两个日期时间相差的分钟
	 * 
	 * @param startmillis
	 * @param endmillis
	 * @return
	 */
	public static long countMillisMin(long startmillis, long endmillis) {
		return (endmillis - startmillis) / 1000 / 60;
	}

	/**
	 * 根据格式化字符串来获取毫秒值，解析失败返回0
	 * 
	 * @param valueStr
	 * @param formateStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getMillisFromFormateString(String valueStr,
			String formateStr) {
		// A parse failure returns 0, the same value as a valid epoch-zero time.
		long timeMills = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(formateStr);
		try {
			Date timeDate = sdf.parse(valueStr);
			timeMills = timeDate.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeMills;
	}

	/**
	 * 获取时间差描述：不足1分钟为"刚刚"，不足1小时为"..分钟前"，
	 * 不足1天为"..小时前"，否则为"MM月dd日"
	 * 
	 * @param startmillis
	 * @param endmills
	 * @return
	 */
	public static String getTimeDistanceStr(long startmillis, long endmills) {
		String str = "";
		// The checks run in order: day, then hour, then minute. A gap of 90 minutes gives "1小时前",
		// and a gap of 2 days gives the start's month and day.
		if (countMillisDay(startmillis, endmills) >= 1) {
			str = formateMillis(startmillis, "MM月dd日");
		} else if (countMillisHour(startmillis, endmills) >= 1) {
			str = countMillisHour(startmillis, endmills) + "小时前";
		} else {
			long minu = countMillisMin(startmillis, endmills);
			if (minu < 1) {
				str = "刚刚";
			} else {
				str = minu + "分钟前";
			}
		}
		return str;
	}

	public static String getNewsCommentTimeFormat(long commentTime, long curTime) {
		String result = "";
		String commonTimeFormat = "yy-MM-dd HH:mm:ss";
		// Non-positive times, and comments later than now, fall back to the absolute "yy-MM-dd
		// HH:mm:ss" form.
		if (commentTime <= 0 || curTime <= 0) {
			result = formateMillis(commentTime, commonTimeFormat);
		}
		if (curTime < commentTime) {
			result = formateMillis(commentTime, commonTimeFormat);
		}
		if (TextUtils.isEmpty(result)) {
			final long minute = 60;
			final long hour = 60 * minute;
			final long day = 24 * hour;
			final long week = 7 * day;
			// For example, a 3-day gap yields "3天前", and a gap of 7 days or more returns to the
			// absolute form.
			long diffSecond = (curTime - commentTime) / 1000;
			if (diffSecond < minute) {
				result = "刚刚";
			} else if (diffSecond >= minute && diffSecond < hour) {
				result = ((diffSecond / minute) + "分钟前");
			} else if (diffSecond >= hour && diffSecond < day) {
				result = ((diffSecond / hour) + "小时前");
			} else if (diffSecond >= day && diffSecond < week) {
				result = ((diffSecond / day) + "天前");
			} else {
				result = formateMillis(commentTime, commonTimeFormat);
			}
		}
		return result;
	}

	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click counts as a repeat when it lands 1 to 499 ms after the last accepted click.
		// Repeats do not move lastClickTime, so a steady stream of fast taps is accepted only
		// about every 500 ms.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}

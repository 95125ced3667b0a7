/*
 * Static helpers that format timestamps, parse date strings, measure the gap between two
 * millisecond times and build relative Chinese labels such as minutes or hours ago. The
 * relative-label methods use either the count helpers or a difference in seconds. They fall back
 * to a formatted date for older times. Formatting and calendar math use the device's default time
 * zone, and parsing uses the default locale. isFastDoubleClick keeps one static timestamp that all
 * callers share.
 */
package com.melrinia.kywidgetlib.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 生成一个时间类
 */

public class TimeUtil {
	public static String formateMillis(long plusMillis, String formatStr) {
		// A new formatter is built on each call, using the given pattern, the US locale and the
		// default time zone.
		DateFormat df = new SimpleDateFormat(formatStr,Locale.US);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(plusMillis);
		return df.format(cal.getTime());
	}
	
	public static String formateMillis(long plusMillis, String formatStr,Locale local) {
		DateFormat df = new SimpleDateFormat(formatStr,local);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(plusMillis);
		return df.format(cal.getTime());
	}
	
	/**计算相差天数
	 * @param minuend
	 * @param subtraend
	 */
	public static long countMillisDay(long minuend, long subtraend) {
		// Integer division truncates toward zero: a 36-hour gap gives 1, and a subtraend earlier
		// than the minuend gives zero or a negative count.
		return (subtraend - minuend) / (3600 * 24 * 1000);
	}
	
	public static long countMillisHour(long minuend, long subtraend) {
		return (subtraend - minuend) / (3600 * 1000);
	}
	
	public static long countMillisMin(long minuend, long subtraend) {
		return (subtraend - minuend) / (60 * 1000);
	}
	
	public static long getMillisFromFormateString(String inputString, String formateStyle) {
		long millis= 0;	
		SimpleDateFormat format = new SimpleDateFormat(formateStyle);
		try {
			// On any parse failure the method returns 0, which callers cannot tell apart from the
			// epoch itself.
			Date parse = format.parse(inputString);
			millis = parse.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	public static String getTimeDistanceStr(long pastTime, long presentTime){
		String ret=null;
		// The day check comes first, so any gap of 24 hours or more shows the past time's month
		// and day. A 90-minute gap gives 1 hour and "1小时前". A past time later than the present
		// time gives a negative minute count and falls through to "刚刚".
		if(countMillisDay(pastTime, presentTime)>=1){
			ret=formateMillis(pastTime,"MM月dd日");
		}else if(countMillisHour(pastTime, presentTime)>=1){
			ret= countMillisHour(pastTime, presentTime)+ "小时前";
		}else {
			long tmp=countMillisMin(pastTime, presentTime);
			if(tmp<1){
				ret="刚刚";
			}else {
				ret=tmp+"分钟前";
			}
		}
		return ret;
	}

	/**
	 * 获取讨论的时间
	 * @param creatTime
	 * @param curTime
	 * @return
	 */
	public static String getNewsCommentTimeFormat(long creatTime,long curTime){
		String str = "";
		// When both times are positive, str stays empty and the relative label is computed. A zero
		// or negative time leads to the formatted creation date, unless curTime is earlier than
		// creatTime, in which case "刚刚" is returned first.
		if (creatTime > 0 && curTime > 0) {
			str = "";
		} else {
			str = formateMillis(creatTime, "yyyy-MM-dd");
		}
		if (curTime < creatTime) {
			return "刚刚";
		}
		if (!TextUtils.isEmpty(str)) {
			return str;
		}
		// Seconds elapsed: 3,700 s gives "1小时前" and 200,000 s gives "2天前". At 604,800 s (seven
		// days) or more, the date is shown.
		long dis = (curTime - creatTime) / 1000;
		if(dis < 60){
			return "刚刚";
		}else if(dis >= 60 && dis < 60*60){
			//讨论时间小于一小时显示X分钟前
			return dis/60 + "分钟前";
		} else if(dis >= 60*60 && dis < 60*60*24){
			//讨论时间小于一天显示X小时前
			return dis/(60*60) + "小时前";
		} else if(dis >= 60*60*24 && dis < 60*60*24*7){
			//讨论时间小于一周显示X天前
			return dis/(60*60*24) + "天前";
		}else {
			//讨论时间超过一周显示yyyy-MM-dd
			return formateMillis(creatTime, "yyyy-MM-dd");
		}
	}

	/**
	 * 获取帖子讨论的时间
	 * @param creatTime
	 * @param curTime
	 * @return
	 */
	public static String getThreadTimeFormat(long creatTime,long curTime){
		String str = "";
		if (creatTime > 0 && curTime > 0) {
			str = "";
		} else {
			str = formateMillis(creatTime, "yyyy-MM-dd");
		}
		// Unlike getNewsCommentTimeFormat, a creation time later than curTime shows its date
		// instead of "刚刚".
		if (curTime < creatTime) {
			str = formateMillis(creatTime, "yyyy-MM-dd");
		}
		if (!TextUtils.isEmpty(str)) {
			return str;
		}
		long dis = (curTime - creatTime) / 1000;
		if(dis < 60){
			return "刚刚";
		}else if(dis >= 60 && dis < 60*60){
			//讨论时间小于一小时显示X分钟前
			return dis/60 + "分钟前";
		} else if(dis >= 60*60 && dis < 60*60*24){
			//讨论时间小于一天显示X小时前
			return dis/(60*60) + "小时前";
		} else if(dis >= 60*60*24 && dis < 60*60*24*7){
			//讨论时间小于一周显示X天前
			return dis/(60*60*24) + "天前";
		}else {
			//讨论时间超过一周显示yyyy-MM-dd
			return formateMillis(creatTime, "yyyy-MM-dd");
		}
	}

	/**
	 * Time of the last click accepted by isFastDoubleClick, shared by all callers.
	 */
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 500 ms of the last accepted one is rejected without updating the
		// timestamp, so a rapid burst is measured from its first click. A zero or negative gap
		// counts as a new click.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 将字符串转化为日期
	 * @param strTime 时间字符串
	 * @param dateFormat 时间格式
	 * @return  返回日期类型
	 */
	public static Date StringToDate(String strTime,String dateFormat){
		DateFormat df = new SimpleDateFormat(dateFormat);
		// Preset to the current time, so a string that fails to parse yields now rather than null.
		Date date = new Date();
		try {
			date = df.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static long getLastDayOfMonth(long dataTime) {
		Date date = new Date(dataTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Keeps the time of day and moves only the day; for example, a moment on the 10th of a
		// 30-day month becomes the 30th at the same clock time.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTimeInMillis();
	}

	public static int getDaysOfMonth(long dataTime){
		Date date = new Date(dataTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return  days;
	}

	/**
	 * @descrpition 获取指定日期后n天
	 * @return 日期
	 **/
	    public static long getDaysAfter(long currentDate,int day){
		    Date date = new Date(currentDate);
		    Calendar calendar1 =Calendar.getInstance();
		    calendar1.setTime(date);
		    // Calendar.add rolls over month and year ends, and a negative day count moves the date
		    // backward.
		    calendar1.add(Calendar.DATE, day);
		    Date date2=calendar1.getTime();
		    return date2.getTime();
	    }

	/**
	 * @descrpition 秒转化 00:00:00
	 * @return 为00小时，分，秒
	 **/
	public static String formatDuring(int time) {
		// Hours are taken modulo one day, so 90,061 s (25 h 1 min 1 s) prints "01:01:01". Each
		// part is padded to two digits.
		long hour = (time % (60 * 60 * 24)) / (60 * 60);
		long minute = (time % (60 * 60)) / (60);
		long second = (time % 60);
		String str = "";
		if (hour < 10) {
			str = "0"+hour+":";
		} else {
			str = hour + ":";
		}
		if (minute < 10) {
			str = str + "0"+minute+":";
		} else {
			str = str + minute + ":";
		}
		if (second < 10) {
			str = str + "0"+second;
		} else {
			str = str + second;
		}
		return str;
	}


	/**
	 * @Description:  判断两个时间戳同一天,或者大于当前时间
	 * @param creatTime, curtime
	 * @return boolean
	 */
	public static Boolean isSameDay(long creatTime,long curtime){
		// Compares calendar dates in the default time zone. A creation time after curtime also
		// returns true, even when it falls on a later day.
		String str = formateMillis(creatTime, "yyyy-MM-dd");
		String curstr = formateMillis(curtime, "yyyy-MM-dd");
		if(str.equals(curstr)){
			return true;
		}else {
			if( creatTime > curtime){
				return true;
			}else {
				return  false;
			}
		}
	}

	/**
	 *
	 * @param creatTime
	 * @param format
	 * @return
	 * 获取美国格式化时间
	 */
	public static String getEnMonth(long creatTime,String format){
		// Gives the same result as the two-argument formateMillis, which already formats in the US
		// locale.
		return formateMillis(creatTime, format,Locale.US);
	}

	/**
	 * @Description: 判断注册时间距离当前时间是否在两小时内
	 * @param registTime, CurTime
	 * @return boolean
	 */
	public static boolean isWithinTwoHours(long registTime,long CurTime){
		long time = CurTime - registTime;
		// The window runs from 0 to 7,200,000 ms inclusive; a registration time after CurTime
		// gives a negative difference and returns false.
		if(time <= 2 *60 *60 * 1000  && time >= 0){
			return  true;
		}else {
			return  false;
		}
	}
}

/*
 * Converts between numeric timestamps, date strings and Date values using SimpleDateFormat and
 * Calendar, in the default time zone unless a zone is set. Each method builds its own formatter,
 * so calls share no state. Numeric timestamps below 9999999999 are read as seconds and others as
 * milliseconds. Most methods catch parse failures, print them and carry on with a Date or Calendar
 * that still holds the current time. Bad input therefore usually yields a result near zero or near
 * now rather than an exception.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 时间类转换工具类
 */
public class DateUtils
{

    //==========================模块分割线================================
    //long类型转不同格式date类型
    /**
     * long转date
     *
     * @param l 时间戳（秒或毫秒）
     * @return 时间
     */
    public static String parseTimeToDate(long l) {
        long longTime = l;
        // Seconds are scaled to milliseconds, e.g. 1600000000 becomes 1600000000000. A value
        // already in milliseconds is at least 9999999999 and is left unchanged.
        if (l < 9999999999L) {
            longTime = longTime * 1000;
        }
        Date date = new Date(longTime);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return mSimpleDateFormat.format(date);
    }

    //==========================模块分割线================================
    /**
     * 得到时间差多少个小时
     *
     * @param mDate 时间
     * @return 差几个小时
     */
    public static long getDateHour(String mDate) {
        if (mDate == null || mDate.equals("")
                || mDate.equals("null")) {
            return 0;
        }
        // Slash-separated input is rewritten with dashes so the single dash pattern below can
        // parse it.
        if (mDate.contains("/"))
            mDate = mDate.replace("/", "-");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        Date z = new Date();
        try {
            d = mSimpleDateFormat.parse(mDate);
            // Formatting now and parsing it back drops the milliseconds, so the difference is a
            // whole number of seconds. If parsing mDate fails, d and z both stay near the time of
            // the call and the result is about 0.
            String dszs = mSimpleDateFormat.format(z);
            z = mSimpleDateFormat.parse(dszs);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Whole days become 24 hours each, and the remaining seconds add whole hours. Example:
        // 90061 s gives 1 day and 3661 s, so 24 + 1 = 25. A future mDate gives a negative count.
        long l = ((z.getTime() - d.getTime()) / 1000) % 86400;
        long l2 = ((z.getTime() - d.getTime()) / 1000) / 86400;
        return l / 3600 + l2 * 24;
    }

    /**
     * 比现在时间大多少秒
     *
     * @param mDate 时间
     * @return 差多少秒
     */
    public static long getDateSecond(String mDate) {
        if (mDate == null || mDate.equals("")
                || mDate.equals("null")) {
            return 0;
        }
        if (mDate.contains("/"))
            mDate = mDate.replace("/", "-");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        Date z = new Date();
        try {
            d = mSimpleDateFormat.parse(mDate);
            String dszs = mSimpleDateFormat.format(z);
            z = mSimpleDateFormat.parse(dszs);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Positive when mDate is earlier than now, negative when it is later, in whole seconds.
        return (z.getTime() - d.getTime()) / 1000;
    }

    /**
     * Returns BigDate minus SmallDate in seconds. Only SmallDate is checked for null or empty and
     * has slashes rewritten. BigDate must already be in the dash pattern.
     */
    public static long getDateSecond1(String BigDate, String SmallDate) {
        if (SmallDate == null || SmallDate.equals("")
                || SmallDate.equals("null")) {
            return 0;
        }
        if (SmallDate.contains("/"))
            SmallDate = SmallDate.replace("/", "-");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        Date z = new Date();
        try {
            d = mSimpleDateFormat.parse(SmallDate);
            z = mSimpleDateFormat.parse(BigDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return (z.getTime() - d.getTime()) / 1000;
    }

    /**
     * 两个日期相差多少天
     */
    public static int daysBetweenTwo(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // Each string is parsed at midnight of its day. If the first parse fails, cal still
            // holds the current time. If the second fails, cal still holds smdate, giving 0.
            cal.setTime(sdf.parse(smdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time1 = cal.getTimeInMillis();
        try {
            cal.setTime(sdf.parse(bdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time2 = cal.getTimeInMillis();
        // Integer division by 86400000 ms truncates toward zero, so partial days are dropped. The
        // long is then passed through StringUtil.getIntegerFromString as decimal text.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return StringUtil.getIntegerFromString(String.valueOf(between_days));
    }

    public static int daysOfTwo(String BigDate, String SmallDate) {

        if (SmallDate == null || SmallDate.equals("")
                || SmallDate.equals("null")) {
            return 0;
        }
        if (SmallDate.contains("/"))
            SmallDate = SmallDate.replace("/", "-");
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        Date z = new Date();
        try {
            d = mSimpleDateFormat.parse(SmallDate);
            z = mSimpleDateFormat.parse(BigDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);

        int yer = c1.get(Calendar.DAY_OF_YEAR);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(z);

        // Only DAY_OF_YEAR values are subtracted and the year is not part of the result. For
        // example, day 40 minus day 10 gives 30.
        int night = c2.get(Calendar.DAY_OF_YEAR);

        int yer_night = night - yer;

        return yer_night;
    }

    /**
     * 得到时间差中分、秒、毫秒部分合计的毫秒数（不含天和小时）
     *
     * @param mDate 时间
     * @return 毫秒数
     */
    public static long getDateSecondMs(String BigDate, String mDate) {
        if (mDate == null || mDate.equals("")
                || mDate.equals("null")) {
            return 0;
        }

        long lnew = 0;
        // Both arguments are parsed as times of day, and lnew is BigDate minus mDate in
        // milliseconds. A failed parse leaves lnew at 0, so the method returns 0.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss.SS");
        Date d = new Date();
        Date z = new Date();
        try {
            d = mSimpleDateFormat.parse(mDate);
            z = mSimpleDateFormat.parse(BigDate);
            lnew = z.getTime() - d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long ms = 1;
        long s = 1000 / ms;
        long m = 60 * s;
        long h = 60 * m;
        long d_ = 24 * h;

        long temp = 0;

        // lnew is split into days, hours, minutes and seconds, with s = 1000 ms. Java division
        // truncates toward zero, so a negative lnew gives negative parts.
        long day = lnew / d_;
        temp = lnew % d_;
        long hour = temp / h;
        temp = temp % h;
        long minute = temp / m;
        temp = temp % m;
        long second = temp / s;

        // 剩余不足一秒的毫秒数
        lnew = lnew - day * d_ - hour * h
                - minute * m - second * s;
        // Days and hours are discarded. Example: 3723456 ms is 1 h, 2 min, 3 s and 456 ms, giving
        // (2*60 + 3)*1000 + 456 = 123456.
        return (minute * 60 + second) * s + lnew;
    }

    /**
     * 把 分:秒 格式的时间转换成毫秒
     *
     * @param mDate 时间
     * @return 毫秒数
     */
    public static int getDateSecondMs(
            String mDate
    ) {
        if (
                mDate == null
                        || mDate.equals("")
                        || mDate.equals("null")
                        || !mDate.contains(":")) {
            return 0;
        }

        int lnew = 0;

        // Only the first two ':' fields are read, as minutes and seconds. "2:03.5" gives 123.5 s,
        // i.e. 123500. "1:02:03" gives 62000. A field that is not a number throws
        // NumberFormatException, which is not caught.
        String[] timesss = mDate.split(":");

        float s = 1;
        float m = s * 60;


        float l1 = Float.parseFloat(timesss[0]) * m + Float.parseFloat(
                timesss[1]
        );
        lnew = (int) (l1 * 1000)
        ;


        return lnew;
    }

    /**
     * 获得当前系统时间
     *
     * @return String
     */
    public static String getNowDate() {
        // Returns null only if formatting throws.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date();
        String dszs = null;
        try {
            dszs = mSimpleDateFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dszs;
    }

    public static String getNowDate1() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        String dszs = null;
        try {
            dszs = mSimpleDateFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dszs;
    }

    /**
     * 传入一个date日期，取出 前N天的 和后N天的 日期
     *
     * @param d  date日期
     * @param nb 前N天
     * @return 日期
     */
    public static Date getDateBefore(Date d, int nb) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a DATE below 1 rolls back into the previous month. A
        // negative nb moves forward instead.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - nb);
        return now.getTime();
    }

    public static Date getDateAfter(Date d, int na) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Same rolling as getDateBefore, forward across month ends. The time of day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + na);
        return now.getTime();
    }

    /**
     * 将date格式化 MM-dd
     *
     * @param end date
     * @return MM-dd
     */
    public static String getDateByTime(Date end) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd");
        String time = null;
        try {
            time = mDateFormat.format(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String getDateByTime1(Date end) {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = null;
        try {
            time = mDateFormat.format(end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间戳转时间 yyyy-MM-dd
     *
     * @param l 时间戳（秒或毫秒）
     * @return String
     */
    public static String getDateToStringNianYueRi(long l) {
        long longTime = l;
        if (l < 9999999999L) {
            longTime = longTime * 1000;
        }
        Date date = new Date(longTime);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 时间戳转时间：yyyy年MM月dd日
     *
     * @param l 时间戳（秒或毫秒）
     * @return String
     */
    public static String getDateToStringNianYueRi1(long l) {
        long longTime = l;
        if (l < 9999999999L) {
            longTime = longTime * 1000;
        }
        Date date = new Date(longTime);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 把时间戳转换成date 带时间
     *
     * @param l 时间戳（秒或毫秒）
     * @return date
     */
    public static String getDateToString(long l) {

        long longTime = l;

        // The empty branch leaves millisecond values as they are, and the else branch scales
        // seconds. All the getDateToString* methods below use the same rule and differ only in the
        // output pattern.
        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }

        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mSimpleDateFormat.format(date);

    }

    /**
     * 把时间戳转换成月份date
     */
    public static String getDateToStringYueRi(long l) {
        long longTime = l;

        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }

        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM月dd日");
        return mSimpleDateFormat.format(date);
    }

    public static String getDateToStringYue(long l) {
        long longTime = l;

        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }

        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 把时间戳转换成时分date
     */
    public static String getDateToStringShiFen(long l) {
        long longTime = l;

        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }

        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 把时间戳转换成时分date  GMT_8
     */
    public static String getDateToStringShiFenGMT8(long l) {
        long longTime = l;

        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }

        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm");
        // The zone is fixed at GMT+8 here, whatever the device's default zone is.
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return mSimpleDateFormat.format(date);
    }

    /**
     * 把时间戳转换成时分秒date
     */
    public static String getDateToStringShiFenMiao(long l) {
        long longTime = l;

        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }
        Date date = new Date(longTime);

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 时间戳转时间小时
     *
     * @param l 时间戳（秒或毫秒）
     * @return hour
     */
    public static String getDateToStringShi(long l) {
        long longTime = l;
        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }
        Date date = new Date(longTime);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH");
        return mSimpleDateFormat.format(date);
    }

    /**
     * 时间戳转时间 天
     *
     * @param l 时间戳（秒或毫秒）
     * @return dd
     */
    public static String getDateToStringRi(long l) {
        long longTime = l;
        if (l >= 9999999999L) {

        } else {
            longTime = l * 1000;
        }
        Date date = new Date(longTime);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd");
        return mSimpleDateFormat.format(date);
    }

    /**
     * date转时间戳
     *
     * @return 毫秒
     */
    public static long getStringToDate(String s) {
        long l = 0;
        // A null or unparseable string fails to parse, so date keeps the current time. The method
        // then returns the current epoch milliseconds, not 0.
        if (s == null) s = "";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        l = date.getTime();
        return l;
    }

    public static long getStringToDateNianYueRi(String s) {
        long l = 0;
        if (s == null) s = "";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = mSimpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        l = date.getTime();
        return l;
    }

    //==========================模块分割线================================

    /**
     * 根据一个日期获取，星期
     */
    public static String dayForWeek(String pTime) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, c keeps the current date and today's weekday is returned.
            c.setTime(format.parse(pTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeek = 0;
        // Calendar numbers Sunday as 1 through Saturday as 7. Sunday is remapped to 7 and the
        // other days shifted down, so Monday becomes 1.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        switch (dayForWeek) {

            case 1:
                result = "周一";
                break;
            case 2:
                result = "周二";
                break;
            case 3:
                result = "周三";
                break;
            case 4:
                result = "周四";
                break;
            case 5:
                result = "周五";
                break;
            case 6:
                result = "周六";
                break;
            case 7:
                result = "周日";
                break;
        }

        return result;
    }

    public static String dayForWeekEn(String pTime) {
        String resultXq = "";
        SimpleDateFormat formatXq = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarXq = Calendar.getInstance();
        try {
            calendarXq.setTime(formatXq.parse(pTime));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayForWeekXq = 0;
        if (calendarXq.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeekXq = 7;
        } else {
            dayForWeekXq = calendarXq.get(Calendar.DAY_OF_WEEK) - 1;
        }
        switch (dayForWeekXq) {

            case 1:
                resultXq = "MON";
                break;
            case 2:
                resultXq = "TUE";
                break;
            case 3:
                resultXq = "WED";
                break;
            case 4:
                resultXq = "THU";
                break;
            case 5:
                resultXq = "FRI";
                break;
            case 6:
                resultXq = "SAT";
                break;
            case 7:
                resultXq = "SUN";
                break;
        }

        return resultXq;
    }


    /**
     * Returns only the number for the largest non-zero unit, with no unit label. 3725 s gives "1"
     * (hours), 125 gives "2" (minutes) and 45 gives "45".
     */
    public static String getStringTimeFromS(long time) {
        //相隔多少秒
        long day_cost = time / (60 * 60);//除以小时数
        long fen;
        long miao;
        String temp;
        fen = time / 60;
        long hour_biaoji = day_cost * 60;
        long fen_ = fen - hour_biaoji;

        long hour_xie = fen_ * 60;
        // Seconds left after whole hours and minutes are removed. For 3725: fen_ = 62 - 60 = 2 and
        // miao = 3725 - 120 - 3600 = 5.
        miao = time - hour_xie - hour_biaoji * 60;
        String huor = day_cost + "";
        String min = fen_ + "";
        String sec = miao + "";
        if (day_cost != 0) {
            temp = huor;
        } else {
            if (fen_ != 0) {
                temp = min;
            } else {
                temp = sec;
            }
        }
        return temp;
    }

    /**
     * 秒数转换为: 01:02:03
     *
     * @param cost 秒数
     * @return 时间字符串
     */
    public static String changeShowTime(int cost) {
        StringBuilder sb = new StringBuilder();

        int hour = Integer.parseInt((cost / 3600) + "");

        // Hours appear only when non-zero, so 3725 gives "01:02:05" and 125 gives "02:05". %02d is
        // a minimum width, so 100 hours prints as "100".
        if (hour > 0) {
            String add = String.format("%02d", hour);
            sb.append(add).append(":");
        }

        int temp = cost - 3600 * hour;
        int minute = Integer.parseInt(temp / 60 + "");

        String add = String.format("%02d", minute);
        sb.append(add).append(":");

        add = String.format("%02d", (temp - minute * 60));
        sb.append(add);
        return sb.toString();
    }

    /**
     * 获取指定标准时区的时间
     * @param s   时区ID，如 GMT+8
     * @return int
     */
    public static int getGMTTime(String s) {
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise. The current
        // instant is read in that zone, and its hour of day (0 to 23) is returned.
        Calendar calendar1 = new GregorianCalendar(TimeZone.getTimeZone(s));
        long l = Calendar.getInstance().getTimeInMillis();
        calendar1.setTimeInMillis(l);
        return calendar1.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 时间戳转星期几
     *
     * @param mTime 时间戳（秒或毫秒）
     */
    public static String getWeek(long mTime) {
        long longTime = mTime;
        if (mTime < 9999999999L) {
            longTime *= 1000;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(longTime));

        int year = calendar.get(Calendar.YEAR); // 获取年份
        int month = calendar.get(Calendar.MONTH); // 获取月份
        int day = calendar.get(Calendar.DATE); // 获取日
        int week = calendar.get(Calendar.DAY_OF_WEEK); // 获取星期
        String result = "";
        // Uses Calendar's raw DAY_OF_WEEK, where 1 is Sunday. Unlike dayForWeekEn, no remapping is
        // needed.
        switch (week) {
            case 1:
                result = "SUN";
                break;
            case 2:
                result = "MON";
                break;
            case 3:
                result = "TUE";
                break;
            case 4:
                result = "WED";
                break;
            case 5:
                result = "THU";
                break;
            case 6:
                result = "FRI";
                break;
            case 7:
                result = "SAT";
                break;
        }

        return result;
    }

    public static ArrayList<String> getDays(String startTime, String endTime) {
        ArrayList<String> days = new ArrayList<>();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateStart = format.parse(startTime);
            Date dateEnd = format.parse(endTime);
            Calendar calstart = Calendar.getInstance();
            calstart.setTime(dateStart);
            Calendar calend = Calendar.getInstance();
            calend.setTime(dateEnd);
            // The end is pushed one day later so that before() still admits the end date. This
            // makes the list inclusive of both ends. A start after the end gives an empty list.
            calend.add(Calendar.DAY_OF_MONTH, +1);// 将结束时间向后推一天

            while (calstart.before(calend)) {
                String string = format.format(calstart.getTime());
                days.add(string);
                calstart.add(Calendar.DAY_OF_YEAR, +1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return days;

    }

    public static String getDayString(String day) {
        String result = "";
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("MM.dd");
        try {
            Calendar calendar = Calendar.getInstance();
            String dszs = mSimpleDateFormat.format(calendar.getTime());

            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // day is parsed before the comparisons, so even today's date must be valid, or the
            // catch returns "". Today and tomorrow are matched as exact yyyy-MM-dd text, so the
            // input must be zero-padded.
            Date d1 = mSimpleDateFormat.parse(day);
            String dszs1 = mSimpleDateFormat.format(calendar.getTime());

            if (dszs.equals(day)) {
                result = "今天";
            } else if (dszs1.equals(day)) {
                result = "明天";
            } else {
                result = mSimpleDateFormat1.format(d1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 获取本周日期列表（周一到周日）
     *
     * @return List<Date>
     */
    public static List<Date> getWeekDateList() {
        final Calendar c = Calendar.getInstance();
        // With Monday as first day, getFirstDayOfWeek() is 2. Sunday (1) becomes 8 so that it
        // belongs to the week that began six days earlier. Adding 2 - day then reaches Monday,
        // e.g. Wednesday (4) moves back 2 days.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            day = 8;
        }
        c.add(Calendar.DATE, c.getFirstDayOfWeek() - day);

        final Date MONDAY = c.getTime();   //周一
        // Adding 2 + 4 = 6 days moves from Monday to Sunday. The time of day is kept from now.
        c.add(Calendar.DATE, c.getFirstDayOfWeek() + 4);
        final Date SUNDAY = c.getTime();   //周日
        List<Date> dateList = new ArrayList<>();
        dateList.add(MONDAY);
        Calendar start = Calendar.getInstance();
        start.setTime(MONDAY);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(SUNDAY);
        // One day is added per pass until start reaches SUNDAY. Together with Monday this gives
        // seven dates.
        while (SUNDAY.after(start.getTime())) {
            start.add(Calendar.DATE, 1);
            Date d = start.getTime();
            dateList.add(d);
        }
        return dateList;
    }

    public static String getDate30Before() { //返回29天前的yyyy-MM-dd格式日期
        java.util.Calendar calendar = java.util.Calendar.getInstance();//获得一个日历的实例
        // Moving back 29 days means today plus the 29 days before it span 30 days. The result is
        // also printed to standard output.
        calendar.add(Calendar.DATE, -29);//正数往后推,负数往前移动
        Date date = calendar.getTime(); //这个时间就是日期往前移动29天的结果
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        System.out.println(dateString);
        return dateString;
    }

    //获取周一与周日的时间
    public static String getDataMonday() {                      //周一
        Calendar c = Calendar.getInstance();
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            day = 8;
        }
        // Same Monday calculation as getWeekDateList, formatted as yyyy-MM-dd.
        c.add(Calendar.DATE, c.getFirstDayOfWeek() - day);
        String stime = mSimpleDateFormat.format(c.getTime());


        return stime;
    }

    public static String getDataSunday() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String stime = null;

        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            day = 8;
        }
        c.add(Calendar.DATE, c.getFirstDayOfWeek() - day);
        stime = mSimpleDateFormat.format(c.getTime());     //周一

        // Monday plus 6 days is Sunday, which replaces the Monday string before it is returned.
        c.add(Calendar.DATE, c.getFirstDayOfWeek() + 4);
        stime = mSimpleDateFormat.format(c.getTime());   //周日

        return stime;
    }

}

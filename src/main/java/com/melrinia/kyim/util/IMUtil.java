/*
 * Static helpers for IM text: formatting session and message times as short labels, mapping
 * message content to a label for special types, turning HTML links into IMUrlClickSpan spans, and
 * filling a message with randomly chosen typed content. getClickableHtml relies on
 * setLinkClickable to swap each link span. getTimeStringAutoShort2 builds all of its text through
 * getTimeString. The methods keep no state apart from the current clock they read.
 */
package com.melrinia.kyim.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kyim.R;
import com.melrinia.kyim.model.ChatEnum;
import com.melrinia.kyim.model.ChatMessageModel;
import com.melrinia.kywidgetlib.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * 功能描述：im util
 */
public class IMUtil {

    /**
     * 会话时间，格式为 年-月-日
     * 需要单位都是ms毫秒
     */
    public static String getChatSessionTimeStr(long time) {
        // Takes milliseconds since the epoch, not seconds. A seconds value would come out as a
        // date in January 1970.
        return TimeUtil.formateMillis(time, "yyyy-MM-dd");
    }

    /**
     * 获取特殊的类型：如附件：[图片]、[语音]
     */
    public static String getSpecialMsgTypeStr(String content) {
        // Starts empty, so content with no recognised type yields an empty string.
        String specialType = "";

        //系统通知
        ChatEnum.ChatSysMsgType chatSysMsgType = ChatEnum.ChatSysMsgType.getMsgType(content);
        // Only the notice system type gets a label here; other system types leave the result
        // empty.
        if (chatSysMsgType != null) {
            if (chatSysMsgType == ChatEnum.ChatSysMsgType.NOTICE) {//公告
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_publicnotice);
            }
        }

        //附件
        ChatEnum.ChatMsgContentType chatType = ChatEnum.ChatMsgContentType.getMsgType(content);
        // With no content type, the result is whatever the system step produced: the notice label
        // or an empty string.
        if (chatType == null) {
            return specialType;
        }
        // A listed attachment type overwrites the notice label. Types not listed, such as SYS,
        // fall to default and keep the earlier result.
        switch (chatType) {
            case IMG:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_img);
                break;
            case EMOJI:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_emoji);
                break;
            case AUDIO:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_audio);
                break;
            case VIDEO:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_video);
                break;
            case REWARD:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_reward);
                break;
            case ACTIVITY:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_activity);
                break;
            case GOODS:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_goods);
                break;
            case SHEET:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_sheet);
                break;
            case POINT:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_point);
                break;
            case COURSE:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_course);
                break;
            case HANDOUT:
                specialType = KyBaseApp.getApplication().getString(R.string.kaoyanim_session_msg_type_handout);
                break;
            default:
                break;
        }
        return specialType;
    }

    public static String getTimeString(Date dt, String format) {
        try {
            // A new formatter is built on each call. Any failure, such as a malformed pattern or a
            // null date, is swallowed and gives an empty string.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(dt);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Builds a short chat time label relative to now. On the same day it gives 刚刚 under one
     * minute, else HH:mm. Otherwise, in the same year, it gives 昨天 or 前天, then the weekday name
     * within 168 hours, then yyyy/M/d. A different year always gives yyyy/M/d. isFormatDay appends
     * a space and HH:mm to every label except the same-day ones.
     */
    public static String getTimeStringAutoShort2(Date date, boolean isFormatDay) {
        String time = "";
        try {
            Date now = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(now);
            int yearc = gc.get(GregorianCalendar.YEAR);
            // MONTH is zero-based, hence the +1 here, on the date's month and on the yesterday
            // checks below.
            int monthc = gc.get(GregorianCalendar.MONTH) + 1;
            int dayc = gc.get(GregorianCalendar.DAY_OF_MONTH);

            GregorianCalendar dateGc = new GregorianCalendar();
            dateGc.setTime(date);
            int yeard = dateGc.get(GregorianCalendar.YEAR);
            int monthd = dateGc.get(GregorianCalendar.MONTH) + 1;
            int dayd = dateGc.get(GregorianCalendar.DAY_OF_MONTH);

            String strHour = "";
            if (isFormatDay) {
                strHour = " " + getTimeString(date, "HH:mm");
            }
            if (yearc == yeard) {//同一年
                // Positive for a past date. A future date makes it negative: on the same day that
                // gives 刚刚, and on another day it passes the under-168-hours test.
                long diffTime = gc.getTimeInMillis() - dateGc.getTimeInMillis();
                if (monthc == monthd && dayc == dayd) {//同一天
                    // Under 60000 ms, one minute, the label is 刚刚. Anything later in the same day
                    // shows HH:mm.
                    if (diffTime < 60000) {
                        time = "刚刚";
                    } else if (diffTime < 3600000) {
                        time = getTimeString(date, "HH:mm");
                    } else {
                        time = getTimeString(date, "HH:mm");
                    }
                } else {
                    String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                    GregorianCalendar dayYesterday = new GregorianCalendar();
                    // Field 5 is Calendar.DATE, so this is now minus one day. Only month and day
                    // are compared below, because the year has already matched.
                    dayYesterday.add(5, -1);//减一天
                    GregorianCalendar dayYesterdayBefore = new GregorianCalendar();
                    dayYesterdayBefore.add(5, -2);//减两天
                    if (monthd == (dayYesterday.get(GregorianCalendar.MONTH) + 1) &&
                            dayd == dayYesterday.get(GregorianCalendar.DAY_OF_MONTH)) {
                        time = "昨天" + strHour;
                    } else if (monthd == (dayYesterdayBefore.get(GregorianCalendar.MONTH) + 1) &&
                            dayd == dayYesterdayBefore.get(GregorianCalendar.DAY_OF_MONTH)) {
                        time = "前天" + strHour;
                    } else if (diffTime / 3600000 < 168) {
                        time = weeks[dateGc.get(GregorianCalendar.DAY_OF_WEEK) - 1] + strHour;
                    } else {
                        time = getTimeString(date, "yyyy/M/d") + strHour;
                    }
                }
            } else {//不同年
                // Dates across a year boundary land here even when only a day apart. For example,
                // 31 December seen on 1 January gives the full date, not 昨天.
                time = getTimeString(date, "yyyy/M/d") + strHour;
            }
        } catch (Exception e) {
            // Errors such as a null date are only printed. The method then returns what time held
            // at that point, normally empty.
            System.err.println("【DEBUG-getTimeStringAutoShort】" + "计算出错：" + e.getMessage() + " 【NO】");
        }
        return time;
    }

    private static void setLinkClickable(Context context, final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Range and flags are read before removeSpan, because a removed span no longer has a
        // position in the builder.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        IMUrlClickSpan clickableSpan = new IMUrlClickSpan(context, urlSpan.getURL());
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * 给文本超链接设置点击事件
     */
    public static SpannableStringBuilder getClickableHtml(Context context, String html) {
        // Each URLSpan from the HTML gets an IMUrlClickSpan over the same range, so a tap goes
        // through the app's own URL handling. The URLSpan itself is removed.
        Spanned    spannedHtml          = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Scans the whole text. HTML without links gives an empty array, so the converted text is
        // returned with no spans replaced.
        URLSpan[] urls                 = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(context, clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }


    /**
     * Overwrites the given message's msg fields in place and returns the same object; message.msg
     * must be non-null.
     */
    public static ChatMessageModel getRandomMessage(ChatMessageModel message) {
        Random random = new Random();
        // nextInt(8) yields 0 to 7, one value per case below, so a type is always set.
        int msgType = random.nextInt(8);
        // Every case shares this url; only some cases also set pic or price.
        message.msg.url = "https://www.baidu.com";
        switch (msgType) {
            case 0:
                message.msg.type = ChatEnum.ChatMsgContentType.HANDOUT.getValue();
                message.msg.title = "这是一个讲义";
                message.msg.subject = "啥也不知道 我也不敢问  真是不敢问呀";
                break;
            case 1:
                message.msg.type = ChatEnum.ChatMsgContentType.ACTIVITY.getValue();
                message.msg.title = "这是一个活动";
                message.msg.subject = "别问我这是啥活动，我也不知道";
                message.msg.pic = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1559313075952&di=054c0f2b0f7a55b6e4d0a4c6cfe74e01&imgtype=0&src=http%3A%2F%2Fi0.hdslb.com%2Fbfs%2Farticle%2F72bc2b02eb54999783af14f547d872df72fc471e.jpg";
                break;
            case 2:
                message.msg.type = ChatEnum.ChatMsgContentType.COURSE.getValue();
                message.msg.title = "这是一个课程";
                message.msg.subject = "一个课程课程课程课程课程";
                break;
            case 3:
                message.msg.type = ChatEnum.ChatMsgContentType.POINT.getValue();
                message.msg.title = "这是一个考点";
                message.msg.subject = "考点呀 是真不会做*****";
                break;
            case 4:
                message.msg.type = ChatEnum.ChatMsgContentType.SHEET.getValue();
                message.msg.title = "这是一个作业";
                message.msg.subject = "作业啥也不知道 我也不敢问  真是不敢问呀";
                break;
            case 5:
                // Cases 5 and 7 use the SYS content type and put their text in msg instead of
                // title and subject. They differ by stype: NOTICE here, MSG in case 7.
                message.msg.type = ChatEnum.ChatMsgContentType.SYS.getValue();
                message.msg.stype = ChatEnum.ChatSysMsgType.NOTICE.getValue();
                message.msg.msg = "还记得许多年前的春天";
                break;
            case 6:
                message.msg.type = ChatEnum.ChatMsgContentType.GOODS.getValue();
                message.msg.pic = "https://hbimg.b0.upaiyun.com/0b0a64f995cbdeb4428f761d0f1aa6bd97c288d3912b-OcHDCs_fw658";
                message.msg.title = "这是一个商品标题";
                message.msg.price = "338";
                message.msg.subject = "你买不买 我都在这里";
                break;
            case 7:
                message.msg.type = ChatEnum.ChatMsgContentType.SYS.getValue();
                message.msg.stype = ChatEnum.ChatSysMsgType.MSG.getValue();
                message.msg.msg = "我是一个系统消息 可以点我试试";
                break;
            default:
                break;
        }
        return message;
    }
}

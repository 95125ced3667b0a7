/*
 * Rebuilds the device's task reminder alarms from the server's reminder list. loadReminDateInfo
 * fetches the list. removeSystemRemind then cancels every alarm recorded in the local reminder
 * table and empties the table. addSystemRemind expands each task into dated occurrences, keeps
 * those still ahead, numbers them with request codes from 3001, saves them and schedules one exact
 * alarm for each. Each alarm is a broadcast PendingIntent to JobIntentServiceNotificationReceiver
 * keyed by its request code, so a later run needs the stored rows to find and cancel the same
 * alarms, and removal must run before new rows are saved.
 */
package com.melrinia.kytask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kytask.db.MRemindInfoOperate;
import com.melrinia.kytask.model.MRemindInfo;
import com.melrinia.kytask.model.RemindTasks;
import com.melrinia.kytask.model.httpinterface.RemindTasksResponse;
import com.melrinia.kytask.receiver.JobIntentServiceNotificationReceiver;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskRemine {
    /**
     * requeastCode的基数
     */
    private final static int TASK_REQUEST_CODE_BASE = 3000;
    /**
     * 传递数据的key
     */
    public static final String REMINDID = "RemindID";
    /**
     * These are the intent extra keys under which createTaskRemindPendingIntent passes the
     * reminder id, message, category and target URL to the receiver.
     */
    public static final String MESSAGE = "Message";

    public static final String CATEGORY = "Category";//任务类别
    public static final String URL = "URL";//url，跳转目标


    /**
     * Only onSuccess is overridden, so a failed request leaves the existing alarms and rows as
     * they are.
     */
    public void loadReminDateInfo(final Context context) {
        //解析提醒信息
        BaseHttpClient.get("", new Constant().INTERFACE_URL_POST_REMIND_VIEW, new HttpLoadListener<RemindTasksResponse>() {
            @Override
            public void onSuccess(int i, RemindTasksResponse mRemindTasksResponse) {
                if (mRemindTasksResponse == null) {
                    return;
                }
                try {
                    // Old alarms are cleared before the login check, so a logged-out user is left
                    // with no reminders; an exception from either step is caught and dropped.
                    removeSystemRemind(context);
                    if(ArouterTurn.getLoginService().isUserLogin())
                        addSystemRemind(context, mRemindTasksResponse.res);
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 清除所有系统提醒
     *
     * @param context
     */
    public void removeSystemRemind(Context context) {
        // The stored rows are read before the table is cleared, because cancelling needs each
        // row's request code to rebuild the matching PendingIntent.
        List<MRemindInfo> mRemindInfoList = MRemindInfoOperate.getRemindAllList();
        int len = mRemindInfoList.size();
        for (int i = 0; i < len; i++) {
            CancelRemindAlarm(context, mRemindInfoList.get(i));
        }
        //清空数据库
        MRemindInfoOperate.DeleteRemind(0);
    }

    /**
     * 添加所有系统提醒
     *
     * @param context
     * @param lisRemindTask
     */
    public void addSystemRemind(Context context, List<RemindTasks> lisRemindTask) {
        if (lisRemindTask == null) {
            return;
        }
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<MRemindInfo> lis = new ArrayList<MRemindInfo>();
        int len = lisRemindTask.size();
        for (int j = 0; j < len; j++) {
            if ("0".equals(lisRemindTask.get(j).remind))//没有设置提醒
            {
                continue;
            }
            List<String> exclude = new ArrayList<String>();
            if (!TextUtils.isEmpty(lisRemindTask.get(j).removeday))//设置排除日期
            {
                // removeday is a comma-separated list of yyyy-MM-dd days to skip; each candidate
                // date is formatted the same way and matched as a string.
                exclude = Arrays.asList(lisRemindTask.get(j).removeday.split(","));
            }
            if ("0".equals(lisRemindTask.get(j).repeattype))//不重复
            {
                // A task that does not repeat yields at most one occurrence, on its sday.
                if (exclude.contains(lisRemindTask.get(j).sday)) {
                    continue;
                }
                MRemindInfo mMRemindInfo = addRemindTask(lisRemindTask.get(j).sday, lisRemindTask.get(j));
                if (mMRemindInfo != null) {
                    lis.add(mMRemindInfo);
                }
            } else//重复
            {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date dayStart = TimeUtil.StringToDate(lisRemindTask.get(j).sday, "yyyy-MM-dd");
                Date dayEnd = TimeUtil.StringToDate(lisRemindTask.get(j).repeateday, "yyyy-MM-dd");

                // Occurrences are generated only in a window from sday to the earlier of
                // repeateday and sday plus 30 days; any of them already past is later dropped by
                // addRemindTask.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dayStart);
                calendar.add(Calendar.DAY_OF_MONTH, 30);

                int dayDiff = 0;
                if (calendar.getTime().getTime() >= dayEnd.getTime()) {
                    // The division is rounded, so a span shortened by a daylight-saving hour
                    // still counts its whole days.
                    dayDiff = (int) Math.round((double) (dayEnd.getTime() - dayStart.getTime()) / Constant.ONEDAY_DIFF);
                } else {
                    dayDiff = (int) Math.round((double) (calendar.getTime().getTime() - dayStart.getTime()) / Constant.ONEDAY_DIFF);
                }
                // This counts the window's days inclusively: an end 10 days after the start gives
                // 10 + 1 = 11 offsets (0 through 10), and a longer range is capped at 30 + 1 = 31.
                dayDiff++;
                // addDays is the step between offsets: 1 for daily (all 11 offsets in that
                // example), 7 for weekly (offsets 0 and 7) and 14 for every two weeks (offset 0
                // only); the monthly type starts at 0 and gets its step inside the loop before the
                // first increment.
                int addDays = 0;
                if ("1".equals(lisRemindTask.get(j).repeattype)) {
                    addDays = 1;
                } else if ("2".equals(lisRemindTask.get(j).repeattype)) {
                    addDays = 7;
                } else if ("3".equals(lisRemindTask.get(j).repeattype)) {
                    addDays = 14;
                }
                for (int i = 0; i < dayDiff; i += addDays) {
                    Calendar day = Calendar.getInstance();
                    day.setTime(dayStart);
                    // The occurrence date is sday plus i days.
                    day.add(Calendar.DAY_OF_YEAR, i);

                    //每月
                    if ("4".equals(lisRemindTask.get(j).repeattype)) {
                        // For the monthly type the step becomes the number of days from sday to
                        // one month after the current date. A start on the 1st of a 30-day month
                        // gives 30, so with a full 31-offset window a second occurrence falls on
                        // the 1st of the next month; a 31-day month gives 31 and the loop ends.
                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(day.getTime());
                        endCal.add(Calendar.MONTH, 1);
                        addDays = (int) Math.round((double) (endCal.getTime().getTime() - dayStart.getTime()) / Constant.ONEDAY_DIFF);
                    }

                    // The exclusion check comes after the monthly step is set, so a skipped date
                    // still moves the loop forward.
                    if (exclude.contains(df.format(day.getTime()))) {
                        continue;
                    }
                    MRemindInfo mMRemindInfo = addRemindTask(df.format(day.getTime()), lisRemindTask.get(j));
                    if (mMRemindInfo != null) {
                        lis.add(mMRemindInfo);
                    }
                }
            }
        }
        int i = 0;
        for (MRemindInfo item : lis) {
            // Request codes follow list order from 3001 (3000 + ++i), so every rebuild reuses the
            // same range after removeSystemRemind has cancelled the previous run's alarms.
            item.setRequestCode(++i + TASK_REQUEST_CODE_BASE);//设置相对的请求码
        }
        //存入数据库
        MRemindInfoOperate.AddRemind(lis);
        //设置系统闹钟
        int length = lis.size();
        for (int k = 0; k < length; k++) {
            // The stored date is the event time with its seconds set to zero; subtracting
            // remindDiff gives the firing moment. For example, stime 09:00:00 with remindtime
            // 900000 fires at 08:45:00.
            long remindTime = TimeUtil.StringToDate(lis.get(k).getReminDate(), "yyyy-MM-dd HH:mm:ss").getTime() - lis.get(k).getRemindDiff();
            AddRemindAlarm(context, lis.get(k), remindTime);
        }
    }


    /**
     * 添加安排的闹钟事件
     *
     * @param context
     * @param mMRemindInfo
     * @param timeInMillis
     */
    private void AddRemindAlarm(Context context, MRemindInfo mMRemindInfo, long timeInMillis) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = createTaskRemindPendingIntent(context, mMRemindInfo);

        // From API 23 the alarm can fire during Doze; from API 19 plain set() is inexact, so
        // setExact is used; older versions fire set() exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarm.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        } else {
            alarm.set(AlarmManager.RTC_WAKEUP, timeInMillis, sender);
        }


    }

    /**
     * 创建事件提醒的pendingintent
     *
     * @param context
     * @param mMRemindInfo
     * @return
     */
    private PendingIntent createTaskRemindPendingIntent(Context context, MRemindInfo mMRemindInfo) {
        Intent receiverIntent = new Intent(context, JobIntentServiceNotificationReceiver.class);
        receiverIntent.putExtra(REMINDID, mMRemindInfo.getRemindID());
        receiverIntent.putExtra(MESSAGE, mMRemindInfo.getMessage());
        receiverIntent.putExtra(CATEGORY, mMRemindInfo.getCategory());
        receiverIntent.putExtra(URL, mMRemindInfo.getUrl());
        // A PendingIntent is matched by component, action and request code, not by its extras, so
        // CancelRemindAlarm can rebuild an equal one from a stored row, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with the same code.
        receiverIntent.setAction("ky_handle_push_job_intent_service_notification_receiver");
        //设置提醒
        int requestCode = mMRemindInfo.getRequestCode();
        // The analytics helper calls get the same request code, intent and flags as getBroadcast,
        // and the sender returned is the one getBroadcast creates.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(sender, context, requestCode, receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return sender;
    }


    /**
     * 删除闹钟
     *
     * @param context
     * @param mremindInfo
     */
    private void CancelRemindAlarm(Context context, MRemindInfo mremindInfo) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The rebuilt PendingIntent matches the scheduled one, which is what lets the alarm be
        // cancelled.
        PendingIntent sender = createTaskRemindPendingIntent(context, mremindInfo);
        //取消闹钟
        alarm.cancel(sender);
    }

    /**
     * 把任务提醒添加入信息类
     */
    public static MRemindInfo addRemindTask(String sDay, RemindTasks mRemindTask) {
        // Returns null when no time can be built or when the reminder would fire less than 500 ms
        // from now, so callers keep only future occurrences.
        MRemindInfo mMRemindInfo = null;
        // The minute is kept and the seconds are always written as 00.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.getDefault());
        Date remindDay = TimeUtil.StringToDate(sDay, "yyyy-MM-dd");
        Date remindTime;
        long currtime = System.currentTimeMillis();
        long remindDiffTime = 0;
        if ("1".equals(mRemindTask.allday))//全天显示
        {
            // For an all-day task, remindtime is an HH:mm clock time on that day and there is no
            // offset.
            remindTime = TimeUtil.StringToDate(sDay + " " + mRemindTask.remindtime + ":00", "yyyy-MM-dd HH:mm:ss");
        } else {
            remindTime = TimeUtil.StringToDate(sDay + " " + mRemindTask.stime, "yyyy-MM-dd HH:mm:ss");
            // For a timed task, stime is the start time and remindtime is a lead time in
            // milliseconds; a non-numeric value throws, and loadReminDateInfo catches it.
            remindDiffTime = Long.parseLong(mRemindTask.remindtime);
        }

        if (remindTime == null) {
            return null;
        }

        // This compares the firing moment (remindTime minus the offset) with now: a 09:00 event
        // with a 15-minute offset is kept only if now is before 08:44:59.5.
        if (remindTime.getTime() - (currtime + remindDiffTime) >= 500) {//任务提醒还没发出，添加到列表中
            mMRemindInfo = new MRemindInfo();
            mMRemindInfo.setRemindID(mRemindTask.id);
            mMRemindInfo.setReminDate(df.format(remindTime));
            mMRemindInfo.setRemindDiff(remindDiffTime);
            mMRemindInfo.setMessage(mRemindTask.title);
            mMRemindInfo.setCategory(mRemindTask.category);
            mMRemindInfo.setUrl(mRemindTask.url);
        }
        return mMRemindInfo;
    }

}

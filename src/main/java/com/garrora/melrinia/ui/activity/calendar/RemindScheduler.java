/*
 * Downloads the user's reminder tasks, turns each into dated reminder occurrences and registers
 * one wake-up broadcast alarm per occurrence. fetchAndSchedule drives the flow: on a non-null
 * response it first calls cancelAlarms, then calls scheduleAlarms only if a user is logged in.
 * scheduleAlarms builds entries through buildRemindInfo, numbers them 1..n as request codes, saves
 * them through RemindInfoDao and then calls setAlarm for each. The saved codes are what the next
 * cancelAlarms reads back, and both sides build the same intent action so their PendingIntents
 * match.
 */
package com.garrora.melrinia.ui.activity.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.MRemindInfo;
import com.garrora.melrinia.bean.RemindTasks;
import com.garrora.melrinia.bean.httpinterface.RemindTasksResponse;
import com.garrora.melrinia.db.dao.RemindInfoDao;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 任务提醒闹钟的调度
 */
public class RemindScheduler {
    /**
     * 获取提醒任务，并对30天之内的进行调度
     */
    public void fetchAndSchedule(final Context context)
    {
        String url = new UrlConfig().taskRemindUrl;

        // Only onSuccess is overridden, so this class does nothing else with the request's
        // outcome.
        Http.get("", url, new ResultCallback<RemindTasksResponse>() {
            @Override
            public void onSuccess(int id, RemindTasksResponse response) {
                try {
                    // A null response leaves the existing alarms untouched. Any exception in this
                    // block is logged.
                    if (response != null)
                    {
                        //删除闹钟
                        cancelAlarms(context);

                        // Old alarms are cancelled even when no one is logged in, so logging out
                        // and then refreshing leaves no alarms set.
                        if(LoginHelper.checkLoggedIn())
                        {
                            List<RemindTasks> list = response.res;
                            scheduleAlarms(context, list);
                        }

                    }
                }catch (Exception ex)
                {
                    Log.e("RemindScheduler", "Failed to schedule reminders", ex);
                }
            }
        });
    }

    /**
     * 取消闹铃
     */
    public void cancelAlarms(Context context){
        // The action must equal the one in scheduleAlarms; PendingIntent matching ignores extras,
        // so the action plus the stored request code identify each alarm.
        Intent intent = new Intent("com.garrora.melrinia.broadcastreceiver.action.remind");

        //先删除
        List<MRemindInfo> allList = RemindInfoDao.findAllReminders();

        // Each code saved by the previous scheduleAlarms run is cancelled; an empty table cancels
        // nothing.
        for(int i= 0,size = allList.size(); i<size; i++){
            cancelAlarm(context,intent,allList.get(i).getRequestCode());
        }

        RemindInfoDao.deleteRemindersByCode(0);
    }

    /**
     * 重新物理设置闹钟
     */
    public void scheduleAlarms(Context context, List<RemindTasks> list) {
        // A null list returns before anything is saved or set.
        if (list == null)
            return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        List<MRemindInfo> remindList = new ArrayList<MRemindInfo>();

        for (int i = 0,size = list.size(); i < size ; i++) {
            //0不需要提醒
            if ("0".equals(list.get(i).remind))
            {
                continue;
            }

            //临时已删除
            List<String> deleteDateList = new ArrayList<>();

            //设置临时已删除的Array
            if(!TextUtils.isEmpty(list.get(i).removeday)){
                // removeday is a comma-separated list of skipped dates; contains() matches exact
                // strings, so entries must use the same yyyy-MM-dd form the formatter produces.
                deleteDateList = Arrays.asList(list.get(i).removeday.split(","));
            }

            // Repeat type "0" is a single occurrence on sday, unless sday is in the skipped list.
            if ("0".equals(list.get(i).repeattype)) {
                if (!deleteDateList.contains(list.get(i).sday)){
                    MRemindInfo info = buildRemindInfo(list.get(i).sday, list.get(i));

                    if (info != null)
                    {
                        remindList.add(info);
                    }
                }

            }else{
                SimpleDateFormat shortTimeFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                Date stime = TimeUtil.parseDate(list.get(i).sday,"yyyy-MM-dd");

                Date repeateday = TimeUtil.parseDate(list.get(i).repeateday,"yyyy-MM-dd");

                //计算30天后的时间
                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(stime);
                cal3.add(Calendar.DATE, 30);

                int periodDays;

                // The window ends at whichever comes first, sday + 30 days or repeateday. For
                // example, repeateday 10 days after sday gives 10, then 11 after the +1 below, so
                // j runs 0..10 and includes both endpoints; an end beyond 30 days gives 31 passes,
                // j = 0..30.
                if (cal3.getTime().getTime() >= repeateday.getTime())
                {
                    //30天内已结束
                    periodDays = (int) Math.round((double) (repeateday.getTime() - stime.getTime())/UrlConfig.dayMillis);
                }else
                {
                    //循环截止时间大于30天后的时间
                    periodDays = (int) Math.round((double) (cal3.getTime().getTime() - stime.getTime())/UrlConfig.dayMillis);
                }

                //从当前设置的日期的第一天开始累计到最后一次
                periodDays += 1;

                // "1" is daily, "2" weekly and "3" every 14 days. Any other value starts at 0, and
                // for "4" the loop replaces it before the first j += step.
                int step = "1".equals(list.get(i).repeattype) ? 1 : ("2".equals(list.get(i).repeattype) ? 7 : ("3".equals(list.get(i).repeattype) ? 14 : 0));
                for (int j = 0; j < periodDays; j += step)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(stime);
                    calendar.add(Calendar.DAY_OF_YEAR, j);

                    //按月重复时，步长为到下个月同一天的天数
                    if ("4".equals(list.get(i).repeattype))
                    {
                        Calendar nexTScheduleDate = Calendar.getInstance();
                        nexTScheduleDate.setTime(calendar.getTime());
                        nexTScheduleDate.add(Calendar.MONTH, 1);
                        // The step is measured from stime, not from the current occurrence. If the
                        // start is in a 30-day month, the first step is 30, so j=30 (the same day
                        // next month) is emitted in a 31-pass window; the next step of about 61
                        // ends the loop. Rounding days absorbs clock shifts of an hour.
                        step = (int) Math.round((double) (nexTScheduleDate.getTime().getTime() - stime.getTime()) / 86400000L);
                    }

                    // The formatted date is used both for the skipped-date check and as the date
                    // passed to buildRemindInfo.
                    if (!deleteDateList.contains(shortTimeFormatter.format(calendar.getTime()))) {
                        MRemindInfo info = buildRemindInfo(shortTimeFormatter.format(calendar.getTime()), list.get(i));
                        if (info != null)
                            remindList.add(info);
                    }
                }
            }
        }

        Intent intent = new Intent("com.garrora.melrinia.broadcastreceiver.action.remind");

        //先分配code，然后插库，然后再按照code进行设置
        int count = remindList.size();
        for (int i = 0; i < count; i++)
        {
            // Codes are positions in this run's list, starting at 1. They are assigned before
            // saving so that the stored rows and the alarms use the same codes.
            remindList.get(i).setRequestCode(i + 1);
        }

        //保存到数据库
        RemindInfoDao.saveReminders(remindList);

        for (int i = 0; i < count; i++)
        {
            // The alarm fires at the reminder moment minus the lead time in milliseconds; for
            // example, 09:30:00 with a diff of 900000 gives 09:15:00.
            long offset = TimeUtil.parseDate(remindList.get(i).getReminDate(), "yyyy-MM-dd HH:mm:ss").getTime() - remindList.get(i).getRemindDiff();
            setAlarm(context, intent, remindList.get(i), offset);
        }
    }

    private void setAlarm(Context context, Intent intent, MRemindInfo info, long offset)
    {
        // The one Intent object is reused and its extras are overwritten on each call; the
        // distinct request code keeps each PendingIntent separate.
        intent.putExtra("RemindID", info.getRemindID());
        intent.putExtra("RequestCode", info.getRequestCode());
        intent.putExtra("Message", info.getMessage());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pintent = PendingIntent.getBroadcast(context, info.getRequestCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP takes a wall-clock time and wakes the device when the alarm fires.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, offset, 0, pintent);
    }

    private void cancelAlarm(Context context, Intent intent, int requestCode)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_CANCEL_CURRENT drops any matching PendingIntent for this code and builds a new one,
        // which is then handed to cancel() so the alarm registered under that code is removed.
        PendingIntent pintent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmManager.cancel(pintent);

    }

    /**
     * 构造MRemindInfo
     */
    public static MRemindInfo buildRemindInfo(String date, RemindTasks task)
    {
        // Returns null when the computed alarm moment is not at least 0.5 s in the future, and
        // callers then skip the occurrence. A non-numeric remindtime on a timed task throws
        // NumberFormatException, which ends up in fetchAndSchedule's catch.
        MRemindInfo info = null;

        // The pattern writes seconds as a literal 00, so stored times are whole minutes;
        // scheduleAlarms reads them back with an HH:mm:ss pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.getDefault());

        Date d = TimeUtil.parseDate(date,"yyyy-MM-dd");

        long now = System.currentTimeMillis();

        long diff = 0L;
        Date time = null;

        //全天任务按remindtime提醒，否则按开始时间提前remindtime提醒
        if ("1".equals(task.allday)) {
            // For all-day tasks remindtime is a clock time HH:mm, and the lead time stays 0.
            time = TimeUtil.parseDate(date + " " + task.remindtime + ":00","yyyy-MM-dd HH:mm:ss");
        }else {
            // For timed tasks stime is expected as HH:mm:ss, and remindtime is a lead time
            // subtracted in milliseconds.
            time = TimeUtil.parseDate(date + " " + task.stime,"yyyy-MM-dd HH:mm:ss");
            //提前提醒的时长
            diff = Long.parseLong(task.remindtime);
        }

        //提醒时间比当前时间晚0.5秒以上才添加
        if(time != null && time.getTime() - (now + diff) >= 500){
            info = new MRemindInfo();

            info.setRemindID(task.id);

            // The alarm time is stored without the lead time, and the lead time is stored
            // separately on the next line.
            info.setReminDate(sdf.format(time));

            info.setRemindDiff(diff);

            info.setMessage(task.title);
        }

        return info;
    }
}

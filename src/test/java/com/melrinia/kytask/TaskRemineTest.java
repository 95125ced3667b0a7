/*
 * Builds task reminders from a task list and checks the rows stored for them, the alarms set, the
 * notification an alarm leads to and the clearing of both before a new round; it also checks how
 * task templates are ranked, filtered and replaced. setUp fixes the default zone to UTC and
 * initialises LitePal so the reminder and template tables are real, and tearDown restores the
 * zone. task builds a reminder-enabled task from its fields.
 */
package com.melrinia.kytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldaza.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kytask.db.MRemindInfoOperate;
import com.melrinia.kytask.db.TaskTemplateModelOperate;
import com.melrinia.kytask.model.MRemindInfo;
import com.melrinia.kytask.model.RemindTasks;
import com.melrinia.kytask.model.TaskTemplateModel;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** Task reminders built locally from the task list (repeat, exclusion and reminder-time rules), their table, alarms and notification; task templates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TaskRemineTest {
    /**
     * Kept so tearDown can restore the zone the tests change.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // The expected dates and times are read in UTC, so the trigger times don't depend on the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Each task gets remind 1 and title task plus its id; as the expected rows show, remindtime is
     * taken as milliseconds before the start for timed tasks and as the clock time for all-day
     * ones.
     */
    private static RemindTasks task(String id, String allday, String remindtime, String sday, String stime,
                                    String repeattype, String repeateday, String removeday) {
        RemindTasks t = new RemindTasks();
        t.id = id;
        t.title = "task" + id;
        t.remind = "1";
        t.allday = allday;
        t.remindtime = remindtime;
        t.sday = sday;
        t.stime = stime;
        t.repeattype = repeattype;
        t.repeateday = repeateday;
        t.removeday = removeday;
        return t;
    }

    @Test
    public void repeatsAreLaidOutForThirtyDaysAtMostSkipExcludedAndPastDaysAndFireANotification() throws Exception {
        // Reminders are off for this task, so it gets no row.
        RemindTasks off = task("5", "0", "0", "2099-04-10", "10:00:00", "0", "", "");
        off.remind = "0";
        // By the rows below: task 1 repeats weekly (type 2) with 2099-04-17 excluded, task 2 is
        // all day at 08:00 with type 4 giving 04-10 and 05-10, task 3 repeats daily (type 1) up to
        // 04-12, and task 4 is a single date (type 0) long past.
        List<RemindTasks> tasks = Arrays.asList(
                task("1", "0", "300000", "2099-04-10", "09:00:00", "2", "2099-12-31", "2099-04-17"),
                task("2", "1", "08:00", "2099-04-10", "00:00:00", "4", "2099-12-31", ""),
                task("3", "0", "0", "2099-04-10", "10:00:00", "1", "2099-04-12", ""),
                task("4", "0", "0", "2000-01-01", "10:00:00", "0", "", ""),
                off);
        TaskRemine remine = new TaskRemine();
        remine.addSystemRemind(app, tasks);

        List<String> rows = new ArrayList<>();
        for (MRemindInfo info : MRemindInfoOperate.getRemindAllList()) {
            rows.add(info.getRequestCode() + " " + info.getRemindID() + " " + info.getReminDate() + " " + info.getRemindDiff());
        }
        // Rows are numbered from 3001 in task order. Task 1 lands on 04-10, 04-24, 05-01 and
        // 05-08, skipping 04-17 and stopping before 05-15, which is beyond thirty days from 04-10;
        // task 2's 05-10 is the thirtieth day, still inside; task 4's past date and task 5 add
        // nothing.
        assertEquals(Arrays.asList(
                "3001 1 2099-04-10 09:00:00 300000", "3002 1 2099-04-24 09:00:00 300000",
                "3003 1 2099-05-01 09:00:00 300000", "3004 1 2099-05-08 09:00:00 300000",
                "3005 2 2099-04-10 08:00:00 0", "3006 2 2099-05-10 08:00:00 0",
                "3007 3 2099-04-10 10:00:00 0", "3008 3 2099-04-11 10:00:00 0", "3009 3 2099-04-12 10:00:00 0"), rows);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        // One alarm per stored row.
        assertEquals(9, scheduled.size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long first = f.parse("2099-04-10 08:00:00").getTime();
        // The earliest trigger is task 2's all-day reminder at 08:00.
        assertEquals(first, scheduled.get(0).getTriggerAtMs());
        // Task 1 fires at 09:00 less its 300000 ms, that is 08:55.
        assertEquals(f.parse("2099-04-10 09:00:00").getTime() - 300000, scheduled.get(1).getTriggerAtMs());

        // the alarm's broadcast reaches the manifest's receiver, which notifies and opens the task's detail
        Intent fired = shadowOf(scheduled.get(1).operation).getSavedIntent();
        // The saved intent of task 1's alarm is sent as a broadcast, and the looper is idled so
        // the receiver has run before the notifications are read.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The text is a fixed prefix followed by the task title.
        assertEquals("(任务提醒) task1", shadowOf(posted.get(0)).getContentText().toString());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailTaskActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens the detail of task 1 by its id.
        assertEquals("1", open.getStringExtra(DetailTaskActivity.BUNDLE_NAME_DETAILTASK_ID));

        // a new round first cancels every alarm of the stored rows and clears them; codes start again at 3001
        remine.removeSystemRemind(app);
        // removeSystemRemind has cancelled every alarm and emptied the table.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertTrue(MRemindInfoOperate.getRemindAllList().isEmpty());
        remine.addSystemRemind(app, Arrays.asList(tasks.get(2)));
        // With the table empty, numbering starts over at 3001.
        assertEquals(3001, MRemindInfoOperate.getRemindAllList().get(0).getRequestCode());
    }

    @Test
    public void aDailyRepeatAcrossTheSpringDaylightSavingSwitchKeepsItsLastDay() {
        // A zone with a spring clock change between 03-27 and 03-30 is used for this test only;
        // tearDown puts the old zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        new TaskRemine().addSystemRemind(app, Arrays.asList(task("1", "0", "0", "2099-03-27", "10:00:00", "1", "2099-03-30", "")));

        List<String> days = new ArrayList<>();
        for (MRemindInfo info : MRemindInfoOperate.getRemindAllList()) {
            days.add(info.getReminDate());
        }
        // Each day keeps 10:00, and the end day 03-30 is still laid out after the short day.
        assertEquals(Arrays.asList("2099-03-27 10:00:00", "2099-03-28 10:00:00", "2099-03-29 10:00:00", "2099-03-30 10:00:00"), days);
    }

    @Test
    public void templatesAreRankedByUseFilteredByTitleAndReplacedAsAWhole() {
        // Gson reads this unquoted JSON leniently; six templates with use counts 5, 9, 1, 7, 3 and
        // 2.
        String json = "[{tid:1,title:'背单词',hots:5},{tid:2,title:'英语阅读',hots:9},{tid:3,title:'英语听力',hots:1},"
                + "{tid:4,title:'数学',hots:7},{tid:5,title:'英语作文',hots:3},{tid:6,title:'政治',hots:2}]";
        List<TaskTemplateModel> list = new Gson().fromJson(json, new TypeToken<List<TaskTemplateModel>>() { }.getType());
        TaskTemplateModelOperate.AddTaskTemplateList(list);

        // All templates, most used first: 9, 7, 5, 3, 2, 1.
        assertEquals("2 4 1 5 6 3", tids(TaskTemplateModelOperate.getAllListTaskTemplateHot()));
        // The same order cut to five, dropping the least used, tid 3.
        assertEquals("2 4 1 5 6", tids(TaskTemplateModelOperate.getTaskTemplateHot("", false)));
        // Only titles containing the filter are kept, ranked by use: 9, 3, 1.
        assertEquals("2 5 3", tids(TaskTemplateModelOperate.getTaskTemplateHot("英语", false)));
        // Nine uses lift tid 3 above tid 2's 9, as the next check shows.
        for (int i = 0; i < 9; i++) {
            TaskTemplateModelOperate.TaskTemplateAddHot("3");
        }
        assertEquals("3 2 5", tids(TaskTemplateModelOperate.getTaskTemplateHot("英语", true)));
        // Looked up by tid given as a string.
        assertEquals("英语听力", TaskTemplateModelOperate.getTaskTemplateInfo("3").getTitle());

        // Adding a list replaces the whole table instead of merging, so only tid 7 is left.
        TaskTemplateModelOperate.AddTaskTemplateList(new Gson().<List<TaskTemplateModel>>fromJson("[{tid:7,title:'复习'}]",
                new TypeToken<List<TaskTemplateModel>>() { }.getType()));
        assertEquals("7", tids(TaskTemplateModelOperate.getAllListTaskTemplateHot()));
    }

    /**
     * Joins the tids with single spaces, in list order.
     */
    private static String tids(List<TaskTemplateModel> list) {
        StringBuilder sb = new StringBuilder();
        for (TaskTemplateModel m : list) {
            sb.append(sb.length() == 0 ? "" : " ").append(m.getTid());
        }
        return sb.toString();
    }
}

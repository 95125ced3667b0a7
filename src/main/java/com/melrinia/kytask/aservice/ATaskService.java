/*
 * Implements the task service interface for other modules. It forwards reminder refreshes to
 * TaskRemine and posts a task built from web-page parameters to the add-task endpoint. It also
 * builds the intents that open the add-task and task-detail screens. A successful add is announced
 * by a calendar refresh event on the default EventBus.
 */
package com.melrinia.kytask.aservice;

import android.content.Context;
import android.content.Intent;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.iservice.ITaskService;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kytask.Constant;
import com.melrinia.kytask.TaskRemine;
import com.melrinia.kytask.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kytask.ui.addtask.AddTaskActivity;
import com.melrinia.kytask.ui.detail.DetailTaskActivity;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务服务实现类
 */
public class ATaskService implements ITaskService {
    /**
     * Does nothing, so no setup is needed before the other methods are called.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void loadReminDateInfo(Context context) {
        // A new TaskRemine is made per call; it has no instance fields, so nothing carries over
        // between calls.
        new TaskRemine().loadReminDateInfo(context);
    }

    @Override
    public void H5AddTask(String taskInfoTitle, String taskStartTime, String taskEndTime, String taskEtc, String taskRemindTime, String taskRemindTimeIndex, String categoryCode, String kytaskID) {


        long startTime = 0;
        long endTime = 0;

        try {
            // Start and end arrive as Unix seconds and become milliseconds. If the start fails to
            // parse, both times stay 0; if only the end fails, it alone stays 0. A zero time is
            // formatted as the epoch instant.
            startTime = Long.valueOf(taskStartTime) * 1000;
            endTime = Long.valueOf(taskEndTime) * 1000;
        } catch (Exception exception) {
            //nothing to do
        }


        SimpleArrayMap<String, Object> mapPostData = new SimpleArrayMap<>();
        mapPostData.put("title", taskInfoTitle);
        // "^^^" marks line breaks in the note text.
        mapPostData.put("etc", taskEtc.replace("^^^", "\n"));
        mapPostData.put("remind", taskRemindTime);
        mapPostData.put("remindtime", taskRemindTimeIndex);
        mapPostData.put("sday", TimeUtil.formateMillis(startTime, "yyyy-MM-dd"));
        mapPostData.put("stime", TimeUtil.formateMillis(startTime, "HH:mm:ss"));
        mapPostData.put("eday", TimeUtil.formateMillis(endTime, "yyyy-MM-dd"));
        mapPostData.put("etime", TimeUtil.formateMillis(endTime, "HH:mm:ss"));
        // Fixed values make this a single, non-repeating, non-all-day task, so TaskRemine later
        // reads its remindtime as a lead time in milliseconds.
        mapPostData.put("repeattype", "0");
        mapPostData.put("repeateday", "");
        mapPostData.put("allday", "0");
        mapPostData.put("category", categoryCode);
        mapPostData.put("id", kytaskID);

        //添加任务
        BaseHttpClient.post("H5AddTask", new Constant().INTERFACE_URL_POST_TASK_ADD, mapPostData, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int i, InterfaceResponseBase mInterfaceResponseBase) {

                if (mInterfaceResponseBase == null) {
                    return;
                }
                // Only state "1" triggers the refresh; other states and a null response do
                // nothing.
                if ("1".equals(mInterfaceResponseBase.state)) {
                    OnDoRefreshCalendarEvent mOnDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
                    mOnDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                    EventBus.getDefault().post(mOnDoRefreshCalendarEvent);
                }

            }
        });
    }

    @Override
    public Intent getAddTaskIntent(Context context, String addtaskDate) {
        Intent i = new Intent(context, AddTaskActivity.class);
        // The date string is passed on unchanged under ADD_DATE.
        i.putExtra("ADD_DATE", addtaskDate);
        return i;
    }

    @Override
    public Intent getTaskDetailIntent(Context context, String taskId, String sDay, String selectDay) {
        Intent i = new Intent(context, DetailTaskActivity.class);
        // The task id, start day and selected day are passed on unchanged as three string extras.
        i.putExtra("BUNDLE_NAME_DETAILTASK_ID", taskId);
        i.putExtra("BUNDLE_NAME_DETAILTASK_SDAY", sDay);
        i.putExtra("BUNDLE_NAME_DETAILTASK_SELECTDAY", selectDay);
        return i;
    }
}

package com.melrinia.kybaseapp.iservice;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 日程中心主页接口
 */
public interface ITaskService extends IProvider {

    /**
     * 获取关联实体添加日程的Intent
     */
    Intent getAddTaskIntent(Context context, String taskId);

    /**
     * 获取日程详情的intent
     */
    Intent getTaskDetailIntent(Context context, String taskId, String examId, String eventTime);

    /**
     * H5添加日程
     */
    void H5AddTask(String taskName, String endDate, String startDate, String selectMode, String remind, String taskType, String targetType,
                           String targetId);
    /**
     * 获取提醒时间信息
     */
    void loadReminDateInfo(Context mContext);
}

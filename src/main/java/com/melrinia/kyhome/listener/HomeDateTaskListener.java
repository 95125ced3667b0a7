/*
 * Callbacks for task events: a state change at a list position, a task refresh, and opening a
 * task's details.
 */
package com.melrinia.kyhome.listener;

import com.melrinia.kyhome.model.DateMyTasksModel;

public interface HomeDateTaskListener {
    void changeTasksStat(DateMyTasksModel dateMyTasksModel, int position);

    //刷新今日任务
    void setTaskUpdate();

    //进入详细页面
    void showDetailTask(DateMyTasksModel dateMyTasksModel);
}

package com.garrora.melrinia.iInterface;

import com.garrora.melrinia.bean.DateMyTasksModel;

/** Task rows of the date page: reload, check off, open. */
public interface DateTasksListener {
    void onLoadTasks();

    void onTaskChecked(DateMyTasksModel task, int position);

    void onTaskSelected(DateMyTasksModel task);
}

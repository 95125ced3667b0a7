package com.dorlerio.kmf.servicegrouplibrary.course.bean;

import java.util.Map;

/**
 * The course calendar of a month: the tasks of each day, keyed by the day.
 */
public class ScheduleMonthEntity extends BaseEntity {
    private Map<String, TaskBean> taskMap;

    public void setTaskMap(Map<String, TaskBean> taskMap) {
        this.taskMap = taskMap;
    }

    /** The tasks of one day, read by Gson from the month result. */
    public static class TaskBean {
    }
}

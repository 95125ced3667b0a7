/*
 * Response shape for a task query: a stat and message plus a data block with a code, message,
 * white-list flag and a list of task ids with target log dates.
 */
package com.garrora.xes.xesapm.model;

import java.util.List;

public class TaskBean {
    public int stat;
    public String msg;
    public Data data;

    public static class Data {
        public int code;
        public String msg;
        public boolean  whiteListHit;/// 是否白名单
        public List<TaskList> taskList;
    }

    public static class TaskList {
        public int taskId;
        public String targetLogDate;
    }
}

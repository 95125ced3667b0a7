/*
 * Serializable holder for one task record, where every field, including days, times, repeat and
 * remind settings, flags and timestamps, is kept as a raw String with no parsing or checks here.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.io.Serializable;

/**
 * data model of task
 */
public class TaskItemResponse implements Serializable {
    public String id;
    public String uid;
    public String title;
    public String sday;
    public String eday;
    public String stime;
    public String etime;
    public String allday;
    public String del;
    public String repeattype;
    public String repeateday;
    public String removeday;
    public String remind;
    public String remindtime;
    public String ctime;
    public String utime;
    public String etc;
}

/*
 * Serializable task detail record. Most text fields default to empty strings and id defaults to 0,
 * but category, url, taskcycle and tasks start null, so readers must check those for null.
 */
package com.melrinia.kytask.model;

public class TaskInfoModel extends BaseDataProvider {
    public String category;
    public String url;

    public String taskcycle;

    public int id = 0;
    public String title = "";
    public String etc = "";
    public String state = "";
    public String remind = "";
    public String remindtime = "";
    public String stime = "";
    public String etime = "";
    public String repeattype = "";
    public String repeateday = "";
    public String allday = "";
    public String sday = "";
    public String eday = "";
    public String removeday = "";
    public String ctime = "";
    public String utime = "";
    public String tasks;
}

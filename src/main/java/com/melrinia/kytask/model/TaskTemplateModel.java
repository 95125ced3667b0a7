package com.melrinia.kytask.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A task template from the server (/task/template/list), kept in the local LitePal table
 * TaskTemplateModel: tid is the server's id, hots how often it was used (the list is ranked by it).
 * The other fields are the task values that AddTaskActivity copies into a new task.
 */
public class TaskTemplateModel extends DataSupport implements Serializable {

    private int tid = 0;
    private String title = "";
    private String etc = "";
    private String remind = "";
    private String remindtime = "";
    private String allday = "";
    private String sday = "";
    private String stime = "";
    private String eday = "";
    private String etime = "";
    private String repeattype = "0";
    private String repeateday = "";
    private int hots = 0;

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getEtc() {
        return etc;
    }

    public String getRemind() {
        return remind;
    }

    public String getRemindtime() {
        return remindtime;
    }

    public String getAllday() {
        return allday;
    }

    public String getSday() {
        return sday;
    }

    public String getStime() {
        return stime;
    }

    public String getEday() {
        return eday;
    }

    public String getEtime() {
        return etime;
    }

    public String getRepeattype() {
        return repeattype;
    }

    public String getRepeateday() {
        return repeateday;
    }

    public int getHots() {
        return hots;
    }

    public void setHots(int hots) {
        this.hots = hots;
    }
}

package com.melrinia.kytask.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One scheduled task reminder, stored through LitePal (table MRemindInfo). TaskRemine fills it from
 * the server's task list and rebuilds each alarm's PendingIntent from it; requestCode is the
 * alarm's request code, reminDate the minute ("yyyy-MM-dd HH:mm:00") and remindDiff the offset
 * in ms before it.
 */
public class MRemindInfo extends DataSupport implements Serializable {

    private String remindID = "";
    private String reminDate = "";
    private long remindDiff = 0;
    private int requestCode = 0;
    private String message = "";
    private int category = 0;
    private String url;

    public String getRemindID() {
        return remindID;
    }

    public void setRemindID(String remindID) {
        this.remindID = remindID;
    }

    public String getReminDate() {
        return reminDate;
    }

    public void setReminDate(String reminDate) {
        this.reminDate = reminDate;
    }

    public long getRemindDiff() {
        return remindDiff;
    }

    public void setRemindDiff(long remindDiff) {
        this.remindDiff = remindDiff;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MRemindInfo{" + remindID + ", " + reminDate + ", " + remindDiff + ", " + requestCode + "}";
    }
}

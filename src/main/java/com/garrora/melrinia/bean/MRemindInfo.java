/*
 * Reminder record built on LitePal's DataSupport, so it is saved through that ORM, and also
 * Serializable. All fields are private, are reached only through the plain getters and setters,
 * and start as empty strings or zero.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MRemindInfo extends DataSupport implements Serializable {

    /**
     * The empty-string defaults mean the getters return "" rather than null, unless a setter is
     * passed null.
     */
    private String remindID = "";
    private String reminDate = "";
    /**
     * remindDiff is a long and requestCode an int, each 0 until set.
     */
    private long remindDiff = 0;
    private int requestCode = 0;
    private String message = "";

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
}

package com.melrinia.kyhome.model;

import org.litepal.crud.DataSupport;

/**
 * The home page's response for one day, stored per user (userID) and day (selectDate, yyyy-MM-dd)
 * so that the day shows while offline (CacheDateInfoOperate).
 */
public class DateCache extends DataSupport {
    private int userID;
    private String selectDate = "";
    private String content = "";

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

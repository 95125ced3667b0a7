package com.melrinia.kyhome.model;

import org.litepal.crud.DataSupport;

/**
 * The local state of a system task (DateMyTasksModel), one row per user (uid) and task (tid):
 * its finish state and the day (yyyy-MM-dd) the user closed it.
 */
public class DateSystemTasksModel extends DataSupport {
    private String uid;
    private String tid;
    private String state;
    private String closedate;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getClosedate() {
        return closedate;
    }

    public void setClosedate(String closedate) {
        this.closedate = closedate;
    }
}

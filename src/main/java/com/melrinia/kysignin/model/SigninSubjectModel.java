package com.melrinia.kysignin.model;

import org.litepal.crud.DataSupport;

/**
 * A sign-in subject (topic) kept on the device, offered as a quick chip in the input view.
 */
public class SigninSubjectModel extends DataSupport {
    private String uid;
    private String subject;
    private long ctime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}

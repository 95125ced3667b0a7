/*
 * Stores the remaining exam time for one user and one paper through LitePal's DataSupport, and is
 * also Serializable. uid and sheetid are strings, and leftime is an int.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 剩余时间数据库类
 */
public class ExamTimeBean extends DataSupport implements Serializable {

    private String uid;
    private String sheetid;
    private int leftime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSheetid() {
        return sheetid;
    }

    public void setSheetid(String sheetid) {
        this.sheetid = sheetid;
    }

    public int getLeftime() {
        return leftime;
    }

    public void setLeftime(int leftime) {
        this.leftime = leftime;
    }
}

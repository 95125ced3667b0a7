/*
 * LitePal-stored record. LearnHomeFixItemAdapter stores a tool's eid in mid and its is_show_point
 * as text in newid, then compares against newid on later binds.
 */
package com.melrinia.kylearn.model;

import org.litepal.crud.DataSupport;

public class LearnHomeTipModel extends DataSupport{
    private String mid;
    private String newid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }
}

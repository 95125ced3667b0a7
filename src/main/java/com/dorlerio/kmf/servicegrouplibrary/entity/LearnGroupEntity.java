/*
 * Data holder that fastjson fills through its setters and callers read through its getters. No
 * method computes or checks anything, so each value is exactly what the parser or a caller last
 * set.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * A study-group activity (read by fastjson): its site and subject, title, what it includes, its
 * time window (Unix seconds) and, for the user, the apply status and whether it overlaps an
 * unfinished applied activity.
 */
public class LearnGroupEntity {
    private int id;
    private int site;
    /**
     * fastjson matches properties by accessor name, so setSite_cn and the other underscored
     * accessors tie these fields to keys of the same spelling; renaming one stops it being filled.
     */
    private String site_cn;
    private String subject_cn;
    private String title;
    /**
     * Kept as a raw fastjson JSONArray, so readers must handle its elements themselves; it stays
     * null when nothing sets it.
     */
    private JSONArray include;
    private int is_finish;
    private long stime;
    private long etime;
    /**
     * activityStatus and activityConflict default to 0 and false until set, and a reader cannot
     * tell those defaults from values actually set.
     */
    private int activityStatus;
    private boolean activityConflict;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getSite_cn() {
        return site_cn;
    }

    public void setSite_cn(String site_cn) {
        this.site_cn = site_cn;
    }

    public String getSubject_cn() {
        return subject_cn;
    }

    public void setSubject_cn(String subject_cn) {
        this.subject_cn = subject_cn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONArray getInclude() {
        return include;
    }

    public void setInclude(JSONArray include) {
        this.include = include;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public boolean getActivityConflict() {
        return activityConflict;
    }

    public void setActivityConflict(boolean activityConflict) {
        this.activityConflict = activityConflict;
    }
}

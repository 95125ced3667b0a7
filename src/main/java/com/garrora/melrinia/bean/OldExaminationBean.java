/*
 * Exam paper data with private fields and plain getters and setters. It has no logic and no
 * validation. Flags and counts are stored as ints, times as longs, and the day and the
 * correct-rate as strings, all in the meanings set out by the field notes below.
 */
package com.garrora.melrinia.bean;

public class OldExaminationBean {
    /*
     * id 试卷id
     * title 标题
     * intro 介绍
     * hits 浏览数
     * stime 开始时间
     * vipyear 是否属于会员试卷，0：是，1；不是
     * schoolid 免费试卷的所属学校
     * academyid 免费试卷的所属学院
     * speid 免费试卷的所属专业
     * isfirst 是否是免费试卷，1：是，0：不是
     *
     * rtime 考试时间，rpercent 正确率
     * day 星期几
     * over_no 完成
     * all_no 总次数
     */

    private int id;
    private String title;
    private String intro;
    private int hits;
    /**
     * stime and rtime are longs. Their unit is not fixed here, so whatever the caller stores is
     * returned unchanged.
     */
    private long stime;
    /**
     * An unset bean has vipyear 0, which the field notes read as a member paper.
     */
    private int vipyear;
    private int schoolid;
    private int academyid;
    private int speid;
    /**
     * Likewise, isfirst defaults to 0, which reads as not free. A fresh bean therefore looks like
     * a paid member paper until it is filled.
     */
    private int isfirst;
    private long rtime;
    private String day;
    /**
     * The correct-rate is a string, so it must be parsed before any comparison or arithmetic.
     */
    private String rpercent;
    /**
     * state has no values defined in the field notes; it is only passed through its accessors.
     */
    private int state;

    /**
     * over_no and all_no are separate int counts, and no ratio is derived here. For example, 3
     * completions of 5 are stored as 3 and 5.
     */
    private int over_no;
    private int all_no;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public int getVipyear() {
        return vipyear;
    }

    public void setVipyear(int vipyear) {
        this.vipyear = vipyear;
    }

    public int getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(int schoolid) {
        this.schoolid = schoolid;
    }

    public int getAcademyid() {
        return academyid;
    }

    public void setAcademyid(int academyid) {
        this.academyid = academyid;
    }

    public int getSpeid() {
        return speid;
    }

    public void setSpeid(int speid) {
        this.speid = speid;
    }

    public int getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public long getRtime() {
        return rtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRpercent() {
        return rpercent;
    }

    public void setRpercent(String rpercent) {
        this.rpercent = rpercent;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOver_no() {
        return over_no;
    }

    public void setOver_no(int over_no) {
        this.over_no = over_no;
    }

    public int getAll_no() {
        return all_no;
    }

    public void setAll_no(int all_no) {
        this.all_no = all_no;
    }
}

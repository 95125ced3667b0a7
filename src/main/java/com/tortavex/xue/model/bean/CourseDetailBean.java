/*
 * Header data for a course detail page: titles, description, start, end and creation times, class
 * hours, unums, price and oprice, activityetime and the advisory mode.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程详情信息头
 */

public class CourseDetailBean{

    public String subtitle;

    public String name;

    public String desc;

    public long starttime;

    public long endtime;

    public String classhour;

    public String unums;

    /**
     * price and oprice are kept as strings, so any arithmetic on them needs parsing first.
     */
    public String price;

    public String oprice;

    public long ctime;

    /**
     * Like the other time fields it is a long; this class sets no unit for it.
     */
    public long activityetime;

    //课程详情标准：advisory= 0
    //界面标准1：advisory=1 or advisory=2 右下角显示预约报名按钮
    //界面标准2：advisory=3  右下角显示立即购买按钮
    public String advisory;

    /**
     * Prints all twelve fields; advisory is shown without quotes, unlike the other String fields.
     */
    @Override
    public String toString() {
        return "CourseDetailBean{" +
                "subtitle='" + subtitle + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", starttime=" + starttime +
                ", endtime=" + endtime +
                ", classhour='" + classhour + '\'' +
                ", unums='" + unums + '\'' +
                ", price='" + price + '\'' +
                ", oprice='" + oprice + '\'' +
                ", ctime=" + ctime +
                ", activityetime=" + activityetime +
                ", advisory=" + advisory +
                '}';
    }

}

/*
 * One paper in a paper list: id, title, state, year, score, rates, start time, buystate, mkstate
 * and a subjective-mode flag.
 */
package com.tortavex.xue.model.bean;

/**
 * 每一场的Bean
 */

public class SheetListItem {
    //state 状态(未开始,进行中,已结束)
    public int id;/** 试卷id */
    public String title;
    public int state;
    public int sid;
    public int year;

    public double score;
    /**
     *  做题人数比
     */
    public String rpercent;


    /**
     * Kept as a String, like rpercent, so it is used as received.
     */
    public String arpercent;
    public long starttime;
    public int buystate;
    public int utotal;
    public double avgscore;
    public long ctime;
    public int mkstate;
    public String day;
    public int isubjective; //是否才有作答模式
}

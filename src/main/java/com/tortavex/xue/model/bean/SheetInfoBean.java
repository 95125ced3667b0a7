/*
 * Settings and results for one paper: timing, question counts, VIP, purchase, explanation and
 * ranking flags, scores and times, with its per-type structure in conf.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * 试卷bean
 * data
 */

public class SheetInfoBean{

    public int id;

    public String title;

    public int timers;
    public int qnums;
    public int rqnums;

    public int vip; //1，0不是vip

    /**
     *哪一年 第几批
     */
    public String rate;
    public String rpercent;
    public int total;
    public int utotal;

    public String year;
    public double score;

    public int rank;
    /**
     * state is a String code while most flags here are ints, so compare it as text.
     */
    public String state;//试卷状态,0-未开始 1-已开始 2-已结束
    public int isexplain;   //是否可以查看解析, 1-可以，0-不可以
    /**
     * 已购标志 1-有购买，2-没购买 0是免费
     */
    public int isbuy;
    /**
     * 模拟考试的是否能看排名 0是不能，1是能
     */
    public int isreplay;
    public double avgscore;
    public long ctime;
    public int allow;//是否允许查看 1是允许，0是不允许（测评的考试返回0）
    public String outride;
    public String intro;
    public long endtime;
    public int typeid;
    public int sid;/**课程id */
    public int countdown; /**考试剩余时间 */
    public long starttime;
    /**
     * One SheetConfigBean for each question-type section of the paper.
     */
    public ArrayList<SheetConfigBean> conf;
    public long wtime;

}

package com.tortavex.xue.model.bean;

/**
 * 试卷题目结构对象
 * data
 */

public class SheetConfigBean{
    /**
     * 结构ID
     */
    public int id;
    /**
     * 试卷ID
     */
    public int sid;
    /**
     * 该題数量
     */
    public int qnums;
    /**
     * 題型ID
     */
    public int typeid;
    /**
     * 試題分數
     */
    public int score;
    /**
     * qnums and score are ints; if score is per question, 10 questions at 2 points total 20.
     */
    public String type;
    /**
     * 題名
     */
    public String typename;
    /**
     * 介绍
     */
    public String intro;
}

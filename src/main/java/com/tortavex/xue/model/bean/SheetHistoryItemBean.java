package com.tortavex.xue.model.bean;

/**
 * 历史答卷
 * sheetlist
 */

public class SheetHistoryItemBean{
    /**
     * 试卷ID
     */
    public int id;
//    title 试卷名称
//    typename 试卷类型(历年真题,专项题目,章节试卷)
    public int qnums;/** 试卷题量*/
    public int rnums;/** 正确题量 */
    public int wnums;/** 错误题量 */
    public String title;
    public String typename;
//    ctime		做题时间
//    subtime		交卷时间
    public long ctime;
    /**
     * ctime and subtime are longs; day is a preformatted string.
     */
    public long subtime;
    public String day;
    /**
     * state is an int here, unlike the String state in SheetInfoBean.
     */
    public int state;
}

/*
 * Parameters for one question when redoing and submitting a paper in order.
 */
package com.tortavex.xue.model.bean;

/**
 * 依次重做试卷提交的参数bean
 */
public class AnswerCommitBean {
    public int qid;
    public long aptime;
    public String desc;
    public String attachs;
}

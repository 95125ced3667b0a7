package com.tortavex.xue.model.bean;

/**
 * One question on the report's answer card: its type and the result (isright, as in
 * AnswerDataBean).
 */
public class ExamReportCardBean {
    public int converge;
    public int isright;
}

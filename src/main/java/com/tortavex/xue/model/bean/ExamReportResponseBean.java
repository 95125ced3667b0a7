/*
 * The report payload sits in res, next to the shared state head.
 */
package com.tortavex.xue.model.bean;

public class ExamReportResponseBean extends BaseResponseBean {
    public ExamReportBean res;
}

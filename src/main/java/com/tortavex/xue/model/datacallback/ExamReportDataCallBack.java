/*
 * Answers ExamReportDataAction.requestData with the report of the committed sheet.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ExamReportResponseBean;

public interface ExamReportDataCallBack extends BaseDataCallBack {

    void setResponse(ExamReportResponseBean response);
}

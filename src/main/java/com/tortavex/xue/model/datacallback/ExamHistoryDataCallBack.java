package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;

public interface ExamHistoryDataCallBack extends BaseDataCallBack {

    /** A page of the history; isClearData replaces what was loaded before. */
    void setResponse(ExamHistoryListResponseBean response, boolean isClearData);

    /** A single refreshed history entry. */
    void setOneResponse(ExamHistoryListResponseBean response);
}

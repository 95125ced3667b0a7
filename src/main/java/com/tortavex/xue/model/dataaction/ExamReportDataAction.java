package com.tortavex.xue.model.dataaction;

public interface ExamReportDataAction extends BaseDataAction {

    /** Loads the report of a committed sheet. */
    void requestData(int sheetid);
}

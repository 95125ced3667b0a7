package com.tortavex.xue.model.bean;

import java.util.ArrayList;

/**
 * A page of the exam history.
 */
public class ExamHistoryListResponseBean extends BaseResponseBean {
    public ExamHistoryList res;

    public static class ExamHistoryList {
        public ArrayList<SheetHistoryItemBean> list;
    }
}

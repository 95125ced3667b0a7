package com.tortavex.xue.model.dataaction;

import com.tortavex.xue.model.bean.PracticeSubjectBean;

public interface PracticeDataAction extends BaseDataAction {

    /** Loads the practice subjects. */
    void requestData();

    /** Loads the counters of subject sid. */
    void requestData(int sid);

    PracticeSubjectBean getPageData(int position);

    PracticeSubjectBean getPageDataBySid(int sid);
}

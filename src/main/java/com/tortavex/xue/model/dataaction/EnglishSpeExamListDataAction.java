package com.tortavex.xue.model.dataaction;

public interface EnglishSpeExamListDataAction extends BaseDataAction {

    /** Loads the special English sheets of subject sid. */
    void requestData(int sid);
}

package com.tortavex.xue.model.dataaction;

public interface ChangeSubjectDataAction extends BaseDataAction {

    /** Loads the subjects to pick from. */
    void requestData();

    /** Saves the picked subject ids. */
    void submitModify(String data);
}

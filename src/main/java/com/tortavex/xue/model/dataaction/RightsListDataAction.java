package com.tortavex.xue.model.dataaction;

public interface RightsListDataAction extends BaseDataAction {

    /** Loads the courses and sheets of a right. */
    void getListData(String sid, int type, String ids);
}

/*
 * Answers RightsListDataAction.getListData with the courses and sheets of a right.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.RightsBean;

public interface RightsListDataCallBack extends BaseDataCallBack {

    void setResponse(RightsBean response);
}

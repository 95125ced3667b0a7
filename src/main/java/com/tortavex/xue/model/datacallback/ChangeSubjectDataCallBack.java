/*
 * Pairs with ChangeSubjectDataAction: requestRespones answers requestData with the subjects to
 * pick from, and modifyResponse answers submitModify.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;

public interface ChangeSubjectDataCallBack extends BaseDataCallBack {

    void requestRespones(ChangeSubjectResponseBean response);

    void modifyResponse(BaseResponseBean response);
}

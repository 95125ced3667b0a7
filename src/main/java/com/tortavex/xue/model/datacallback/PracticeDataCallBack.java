/*
 * Answers PracticeDataAction: practiceRespones for requestData(), and sheetInfoResponse for
 * requestData(sid), which passes the sid back so the counters can be matched to their subject.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;

public interface PracticeDataCallBack extends BaseDataCallBack {

    void practiceRespones(PracticeResponseBean response);

    void sheetInfoResponse(UserSheetInfoResponseBean response, int sid);
}

/*
 * Callback of the answer card: gets the reply to committing the sheet, or netError.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;

public interface AnswerCardDataCallBack extends BaseDataCallBack {

    void setCommitResponse(BaseResponseBean response);
}

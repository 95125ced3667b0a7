/*
 * Answers EnglishSpeExamListDataAction.requestData with the list of special English sheets for a
 * subject.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.SpeSheetListResponseBean;

public interface EnglishSpeExamListDataCallBack extends BaseDataCallBack {

    void setResponse(SpeSheetListResponseBean response);
}

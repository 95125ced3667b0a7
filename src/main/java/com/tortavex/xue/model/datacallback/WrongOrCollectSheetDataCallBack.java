/*
 * Receiver for a ChapterSectionResponseBean, beside the base callback methods.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ChapterSectionResponseBean;

public interface WrongOrCollectSheetDataCallBack extends BaseDataCallBack {
    public void setResponse(ChapterSectionResponseBean response);
}

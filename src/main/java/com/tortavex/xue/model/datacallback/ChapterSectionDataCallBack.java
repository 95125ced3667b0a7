/*
 * Answers ChapterSectionDataAction.requestData with the subject's tree of books, chapters and
 * sections.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.ChapterSectionResponseBean;

public interface ChapterSectionDataCallBack extends BaseDataCallBack {

    void setResponse(ChapterSectionResponseBean response);
}

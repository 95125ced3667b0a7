/*
 * Callback of the exam pager, with one method for each reply: the loaded sheet, collect,
 * uncollect, deleting a wrong question, committing, committing wrong answers and pausing. The
 * collect, uncollect and pause replies also bring back an id.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.SheetResponseBean;

public interface ExamPagerDataCallBack extends BaseDataCallBack {

    void setResponse(SheetResponseBean response);

    void setCollectResponse(BaseResponseBean response, int id);

    void setDeCollectResponse(BaseResponseBean response, int id);

    void setDeleteWrongResponse(BaseResponseBean response);

    void setCommitResponse(BaseResponseBean response);

    void setCommitWrongResponse(BaseResponseBean response);

    void setPauseResponse(BaseResponseBean response, int sheetid);
}

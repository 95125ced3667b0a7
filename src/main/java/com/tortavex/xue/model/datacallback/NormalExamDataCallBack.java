/*
 * Callback of the question page: setCommentResponse gets a page of comments, and
 * setWriteCommentResponse gets the reply to posting one.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;

public interface NormalExamDataCallBack extends BaseDataCallBack {

    void setCommentResponse(VideoCommunityBean response);

    void setWriteCommentResponse(BaseResponseBean response);
}

/*
 * Receiver for one subject's course list response.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseListResponse;

public interface CourseListDataCallBack extends BaseDataCallBack{
    void setCourseListResponse(CourseListResponse response);
}

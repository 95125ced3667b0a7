/*
 * Receiver for a course detail response, beside the base callback methods.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseDetailResponse;

public interface CourseDetailDataCallBack extends BaseDataCallBack {
    void setCourseDetailResponse(CourseDetailResponse courseDetailResponse);
}

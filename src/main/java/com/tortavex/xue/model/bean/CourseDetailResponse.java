/*
 * Course detail response: the BaseResponseBean fields plus the detail payload in res.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程详情响应bean
 */

public class CourseDetailResponse extends BaseResponseBean {

    public CourseDetailResponseList res;

    @Override
    public String toString() {
        return "CourseDetailResponse{" +
                "res=" + res +
                '}';
    }
}

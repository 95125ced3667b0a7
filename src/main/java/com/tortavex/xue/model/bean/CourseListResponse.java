/*
 * Course list response; res carries the title, tabs, lessons and banners.
 */
package com.tortavex.xue.model.bean;

/**
 * 课程列表
 */

public class CourseListResponse extends BaseResponseBean{

    public CourseListResponseList res;
}

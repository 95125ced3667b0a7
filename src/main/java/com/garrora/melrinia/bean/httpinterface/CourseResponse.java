/*
 * Response type whose res field holds a single CourseInfoModel object.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseInfoModel;

/**
 * 课程列表
 */
public class CourseResponse extends InterfaceResponseBase {
    public CourseInfoModel res ;
}

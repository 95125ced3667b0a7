/*
 * Response type whose res field holds a single CourseTableModel for one course.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseTableModel;

/**
 * 用户课程详情接口
 */
public class CourseDetailResponse extends InterfaceResponseBase {
    public CourseTableModel res;
}

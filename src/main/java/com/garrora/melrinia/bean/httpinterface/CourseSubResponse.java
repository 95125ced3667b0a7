/*
 * Response type whose res field holds a CourseSubResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 报名科目
 *
 */
public class CourseSubResponse extends InterfaceResponseBase {
    public CourseSubResponseList res ;
}

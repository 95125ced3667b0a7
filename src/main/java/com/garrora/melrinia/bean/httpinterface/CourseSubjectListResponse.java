/*
 * Response type whose res field holds a CourseSubjectListResponseList wrapper object.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 公共课和专业课-已报名课程科目列表
 */
public class CourseSubjectListResponse extends InterfaceResponseBase {
	public CourseSubjectListResponseList res;

}

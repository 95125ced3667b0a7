/*
 * Wraps one CourseExamPoint in res; toString embeds that point's own string inside brackets.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseExamPoint;

/**
 * 考点信息
 */
public class CoursePointInfoResponse extends InterfaceResponseBase {
	public CourseExamPoint res;

	@Override
	public String toString() {
		return "CoursePointInfoResponse [res=" + res + "]";
	}

}

/*
 * Wraps one CourseVideoDetail in res; toString embeds that detail's own string inside brackets,
 * showing null when res is unset.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseVideoDetail;

/**
 * 视频详情
 */
public class CourseVideoDetailResponse extends InterfaceResponseBase {
	public CourseVideoDetail res;

	@Override
	public String toString() {
		return "CourseVideoDetailResponse [res=" + res + "]";
	}

}

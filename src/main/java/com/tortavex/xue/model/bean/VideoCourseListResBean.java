/*
 * Payload of lesson items, marketing goods keyed by string (also CourseHomeLessonBean), and a
 * share URL.
 */
package com.tortavex.xue.model.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoCourseListResBean {

	public ArrayList<CourseHomeLessonBean> list;
	public HashMap<String, CourseHomeLessonBean> marketing_goods;
	public String share_url;

	@Override
	public String toString() {
		return "VideoCourseListResponse{" +
				"list=" + list +
				", marketing_goods=" + marketing_goods +
				", share_url='" + share_url + '\'' +
				'}';
	}
}

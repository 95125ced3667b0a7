/*
 * Groups one CourseChapterSection with a list of CourseChapterSectionPoint entries; both stay null
 * until assigned.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class CourseSectionDetailModel extends BaseDataProvider {
	public CourseChapterSection sectionModel;
	public ArrayList<CourseChapterSectionPoint> dataList;
	@Override
	public String toString() {
		return "CourseSectionDetailModel [sectionModel=" + sectionModel
				+ ", dataList=" + dataList + "]";
	}
	
	


}

/*
 * Groups one CourseChapter with a list of CourseChapterSection entries; both stay null until
 * assigned.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class CourseChapterDetailModel extends BaseDataProvider {
	public CourseChapter chapterModel;
	public ArrayList<CourseChapterSection> sectionModelList;



	@Override
	public String toString() {
		return "CourseChapterDetailModel [chapterModel=" + chapterModel
				+ ", sectionModelList=" + sectionModelList + "]";
	}

}

/*
 * Holds one course comment as text, creation time and star value. All three are strings that start
 * empty, and toString prints them.
 */
package com.melrinia.kycoach.model;

public class CourseDetailRecommendedModel extends BaseDataProvider{

	public String info = "";
	public String ctime = "";
	public String star = "";


	public CourseDetailRecommendedModel() {
	}

	@Override
	public String toString() {
		return "CourseDetailRecommendedModel [info=" + info + ", ctime="
				+ ctime + ", star=" + star + "]";
	}
}

/*
 * Describes one scheduled course: year, month, day and hour as ints, teacher, state, text fields,
 * a sort value and an optional comment. Int fields start at 0 and String fields at null.
 */
package com.melrinia.kycoach.model;

public class CourseTableModel extends BaseDataProvider{

	/**
	 *唯一标识
	 */
	public String id;
	public int month = 0;
	public int day = 0;
	public int hour = 0;
	public int year = 0;
	/**
	 * 老师id
	 */
	public int tuid =0;
	public String tname;
	/**
	 * 课程的状态 0-草稿  1-未开始  2-上课中 3-待评   4-完成
	 */
	public int state = 0;

	public String title;
	public String stime;
	public String intro;
	public String course;
	public String area;

	public int sort = 0;


	public CourseDetailRecommendedModel comment;

	public CourseTableModel() {
	}


	/**
	 * Prints intro under the label content and leaves out month and year, so entries from
	 * different months can print alike.
	 */
	@Override
	public String toString() {
		return "CourseTableModel [id=" + id + ", day=" + day + ", hour="
				+ hour + ", tuid=" + tuid + ", tname=" + tname + ", state="
				+ state + ", title=" + title + ", stime=" + stime + ", content="
				+ intro + ", area=" + area + ", sort="
				+ sort + ", course=" + course + ", comment=" + comment
				+ "]";
	}
}

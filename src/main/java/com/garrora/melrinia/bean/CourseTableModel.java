/*
 * Holds one course-table slot: day, hour, teacher, state, title, time, place and lesson, with a
 * nested comment record, plus year and month.
 */
package com.garrora.melrinia.bean;

/**
 * 课程表数据
 */
public class CourseTableModel extends BaseDataProvider {

	public String id;
	public int day;
	public int hour;
	public int tuid;
	public String tname;
	public int state;
	public String title;
	public String stime;
	public String intro;
	public String area;
	public int sort;// 上下班
	public String course;// 课节
	public CourseDetailRecommendedModel comment;
	public int year;
	public int month;

	@Override
	public String toString() {
		// Builds the log text from every field except year and month.
		return "CourseTableModel [id=" + id + ", day=" + day + ", hour="
				+ hour + ", tuid=" + tuid + ", tname=" + tname + ", state="
				+ state + ", title=" + title + ", stime=" + stime + ", intro="
				+ intro + ", area=" + area + ", sort=" + sort + ", course="
				+ course + ", comment=" + comment + "]";
	}
}

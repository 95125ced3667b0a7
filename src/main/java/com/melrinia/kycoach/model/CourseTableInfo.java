/*
 * Pairs a date with a map from string keys to course entries. Both fields start null, and toString
 * prints them as they are.
 */
package com.melrinia.kycoach.model;

import java.util.Date;
import java.util.HashMap;

public class CourseTableInfo extends BaseDataProvider{


	/**
	 * 时间
	 */
	public Date date;

	public HashMap<String,CourseTableModel> course;


	public CourseTableInfo() {
	}

	@Override
	public String toString() {
		return "CourseTableInfo [ date="+date + ", course=" + course + "]";
	}


}

/*
 * One course group: an id, name and image, plus its courses keyed by pid and kept in insertion
 * order by a LinkedHashMap.
 */
package com.melrinia.kyadjust.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class LearnCourseClassModel extends BaseDataProvider {
	public String id;
	public String name;
	public String img;
	public LinkedHashMap<String, ArrayList<CourseSubModel>> dataList;
}

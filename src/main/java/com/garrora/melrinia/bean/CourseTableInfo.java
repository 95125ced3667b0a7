/*
 * Holds one course-table snapshot: a date plus course entries keyed by string, with toString for
 * logging.
 */
package com.garrora.melrinia.bean;

import java.util.Date;
import java.util.HashMap;

/**
 * 课程表Parse
 */
public class CourseTableInfo extends BaseDataProvider {
	public Date date;
	public HashMap<String, CourseTableModel> course;

	@Override
	public String toString() {
		return "CourseTableInfo [ date=" + date + ", course=" + course + "]";
	}
}

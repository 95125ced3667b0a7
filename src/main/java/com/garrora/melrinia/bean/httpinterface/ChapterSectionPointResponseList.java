/*
 * Holds the CourseChapterSectionPoint entries of a response; a null list prints as "null" through
 * string concatenation in toString.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseChapterSectionPoint;

import java.util.ArrayList;

public class ChapterSectionPointResponseList extends InterfaceResponseListBase {
	public ArrayList<CourseChapterSectionPoint> list;

	@Override
	public String toString() {
		return "ChapterSectionPointResponseList [list=" + list + "]";
	}
}

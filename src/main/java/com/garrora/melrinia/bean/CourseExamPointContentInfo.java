/*
 * Title and text pair; toString labels it CourseExamInfo rather than using the class name.
 */
package com.garrora.melrinia.bean;

public class CourseExamPointContentInfo extends BaseDataProvider {
	public String title;
	public String text;
	@Override
	public String toString() {
		return "CourseExamInfo [title=" + title + ", text=" + text + "]";
	}

	
}

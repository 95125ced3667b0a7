/*
 * Holds a chapter's id, name, index and int counts; toString omits nnum and tnum, which default to
 * 0.
 */
package com.garrora.melrinia.bean;

public class CourseChapter extends BaseDataProvider {
	public String id;
	public String name;
	public int points;
	public int sections;
	public int index;

	public int nnum;
	public int tnum;
	@Override
	public String toString() {
		return "CourseChapter [id=" + id + ", name=" + name + ", points="
				+ points + ", sections=" + sections + ", index=" + index + "]";
	}
	
}

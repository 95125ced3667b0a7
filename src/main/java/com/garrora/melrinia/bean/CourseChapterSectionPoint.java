/*
 * Holds a point with id, name, nid and nname, plus an isSelected flag that toString leaves out.
 */
package com.garrora.melrinia.bean;

public class CourseChapterSectionPoint extends BaseDataProvider {
	public String id;
	public String name;
	public String nid;
	public String nname;
	
	public boolean isSelected;
	@Override
	public String toString() {
		return "CourseChapterSectionPoint [id=" + id + ", name=" + name
				+ ", nid=" + nid + ", nname=" + nname + "]";
	}

}

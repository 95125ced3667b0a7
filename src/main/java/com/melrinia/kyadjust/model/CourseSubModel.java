/*
 * Serializable course entry with a selection flag; the course screen groups these by gid and then
 * by pid.
 */
package com.melrinia.kyadjust.model;

public class CourseSubModel extends BaseDataProvider {
	public String id;
	public String name;
	public String gid;
	public String gname;
	public String pid;
	public String icon;
	public String score;
	public boolean isSelected;
}

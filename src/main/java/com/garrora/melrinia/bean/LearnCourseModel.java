/*
 * Course entry for display. name, type and url start as empty strings, while icon, vip and bgcolor
 * start as null. toString prints all six.
 */
package com.garrora.melrinia.bean;

public class LearnCourseModel extends BaseDataProvider {
	public String name = "";
	public String type = "";
	public String url = "";
	public String icon;
	public String vip;
	public String bgcolor;

	@Override
	public String toString() {
		return "LearnCourseModel [name=" + name + ", type=" + type + ", url="
				+ url + ", icon=" + icon + ", vip=" + vip + ", bgcolor="
				+ bgcolor + "]";
	}

}

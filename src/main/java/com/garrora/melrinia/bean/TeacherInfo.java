/*
 * Basic teacher profile fields, all printed by toString.
 */
package com.garrora.melrinia.bean;

public class TeacherInfo extends BaseDataProvider {

	public String id;
	public String name;
	public String logo;
	public String intro;

	@Override
	public String toString() {
		return "TeacherInfo [id=" + id + ", name=" + name + ", logo=" + logo
				+ ", intro=" + intro + "]";
	}
	
}

/*
 * One city entry with its parent id and a UI selection flag; toString leaves out type and
 * isSelected.
 */
package com.melrinia.kyuserinfo.model;

public class CityModel extends BaseDataProvider {

	public String id;
	public String pid;
	public String name;
	public String type;
	
	public boolean isSelected;

	@Override
	public String toString() {
		return "CityModel [id=" + id + ", pid=" + pid + ", name=" + name + "]";
	}

}

/*
 * Serializable area entry with a parent id and a selection flag; toString leaves out type and
 * isSelected.
 */
package com.melrinia.kyadjust.model;

public class CityModel extends BaseDataProvider {
	public String id;
	public String name;
	public String pid;
	public String type;
	public boolean isSelected;

	@Override
	public String toString() {
		return "CityModel [id=" + id + ", pid=" + pid + ", name=" + name + "]";
	}
}

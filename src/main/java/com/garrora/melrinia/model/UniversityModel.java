/*
 * Serializable school record with an id and a name, plus a selection flag that toString leaves
 * out.
 */
package com.garrora.melrinia.model;

/**
 * 学校
 */
public class UniversityModel extends BaseDataProvider{

	public String id;
	public String name;
	public boolean isSelected = false;//是否选中
	
	
	@Override
	public String toString() {
		return "UniversityModel [id=" + id + ", name=" + name + "]";
	}

	
	
}

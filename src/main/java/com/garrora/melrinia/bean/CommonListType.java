/*
 * Holds one list entry's fields (id, name, total, url, pid, icon, hcate, type) plus client-side
 * state: a position, a newest_id, and selection and new-content flags.
 */
package com.garrora.melrinia.bean;

public class CommonListType extends BaseDataProvider {
	public String id;
	public String name;
	public String total;
	public String url;
	public String pid;
	public String icon;
	
	public String hcate;
	public String type;
	
	public int positon;
	public String newest_id;
	/**
	 * Both flags start false, so a freshly built entry is unselected and not marked new.
	 */
	public boolean isSelected = false;
	public boolean isHaveNew = false;
	
	@Override
	public String toString() {
		return "CommonListType{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", total='" + total + '\'' +
				", url='" + url + '\'' +
				", pid='" + pid + '\'' +
				", icon='" + icon + '\'' +
				", positon=" + positon +
				", newest_id='" + newest_id + '\'' +
				", isSelected=" + isSelected +
				", isHaveNew=" + isHaveNew +
				", hcate='" + hcate + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}

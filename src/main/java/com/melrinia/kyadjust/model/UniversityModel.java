/*
 * Serializable school entry with province and major ids. isSelected and isShowDel start false, and
 * toString reports only id, name, pname and pid.
 */
package com.melrinia.kyadjust.model;

public class UniversityModel extends BaseDataProvider {
	public String id;
	public String name;
	public String pid;
	public String pname;
	public String cid;
	public String majorname;
	public String scid;
	public boolean isSelected = false;
	public boolean isShowDel = false;
	@Override
	public String toString() {
		return "UniversityModel [id=" + id + ", name=" + name + ", pname="
				+ pname + ", pid=" + pid + "]";
	}


}

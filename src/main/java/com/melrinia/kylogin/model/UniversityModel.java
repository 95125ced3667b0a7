/*
 * School entry with ids, names and major. It also has two UI flags that start false: selected, and
 * whether the delete button shows.
 */
package com.melrinia.kylogin.model;

/**
 * 学校对象
 */
public class UniversityModel extends BaseDataProvider {

	public String id;
	public String name;
	public String pname;
	public String pid;
	public String cid;
	public String majorname;
	public int type;
	public String scid;
	public boolean isSelected = false;
	// 默认不显示 删除按钮
	public boolean isShowDel = false;

	@Override
	public String toString() {
		return "UniversityModel [id=" + id + ", name=" + name + ", pname="
				+ pname + ", pid=" + pid + "]";
	}

}

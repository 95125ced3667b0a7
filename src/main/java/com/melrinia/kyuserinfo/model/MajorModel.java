/*
 * Holds one major as it appears in major lists. It has short id, name and pid fields, plus code
 * and parent fields that default to empty strings. The isSelected flag is what the adapters read
 * to show a tick.
 */
package com.melrinia.kyuserinfo.model;

/**
 * 专业信息实体
 * 
 *
 */
public class MajorModel extends BaseDataProvider {
	public String id;
	public String name;
	public String pid;
	public String pname;
	public String initials;

	public String major_code = ""; // 编号
	public String major_name = "";
	public String parent_name = ""; // 父专业名
	public String parent_id = "";// 父专业ID

	public String rank = "";
	public String master_type_text = "";// 类型

	public boolean isSelected = false;

	public MajorModel() {
	}

	public String toString() {
		return "MajorModel [id=" + id + ", name=" + name + ", pid=" + pid + ", pname=" + pname + ", isSelected="
				+ isSelected + "]";
	}
}

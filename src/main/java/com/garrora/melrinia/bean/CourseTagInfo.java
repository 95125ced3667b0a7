/*
 * Holds one course tag: id, name and a points value kept as a string.
 */
package com.garrora.melrinia.bean;

/**
 * 刊授Parse
 */
public class CourseTagInfo extends BaseDataProvider {
	public String id;
	public String name;
	public String points; // 半价购买原始课程点数

	@Override
	public String toString() {
		return "CourseTagInfo [id=" + id + ", name=" + name + ", points="
				+ points + "]";
	}
}

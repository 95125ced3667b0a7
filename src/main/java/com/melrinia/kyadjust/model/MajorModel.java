package com.melrinia.kyadjust.model;

/**
 * A major (id and name) as the adjustment settings hold it; the id "-1" marks the "add" row.
 */
public class MajorModel extends BaseDataProvider {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "MajorModel [id=" + id + ", name=" + name + "]";
	}
}

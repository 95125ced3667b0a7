/*
 * Carries four string settings for a task's live session, each read and written through a plain
 * getter and setter with no checks; every field is null until set.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

public class TaskLiveBean {

	/**
	 * TaskBean holds same-named fields of its own; the two copies are never synced here.
	 */
	private String role;
	private String course_type;
	private String app_key;
	private String class_id;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCourse_type() {
		return course_type;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
}

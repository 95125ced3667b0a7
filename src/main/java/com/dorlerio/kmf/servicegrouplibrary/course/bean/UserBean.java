/*
 * Holds two per-user boolean flags, done_status and is_open, each false until its setter runs;
 * isIs_open keeps the field's own is_ prefix.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

public class UserBean {

	private boolean done_status;
	private boolean is_open;

	public boolean isDone_status() {
		return done_status;
	}

	public void setDone_status(boolean done_status) {
		this.done_status = done_status;
	}

	public boolean isIs_open() {
		return is_open;
	}

	public void setIs_open(boolean is_open) {
		this.is_open = is_open;
	}
}

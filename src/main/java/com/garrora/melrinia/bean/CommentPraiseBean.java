/*
 * Stores per-uid state through LitePal's DataSupport base: a boolean flag and an int count, both
 * reached only through getters and setters.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 记录点赞 用litepal
 */

public class CommentPraiseBean extends DataSupport implements Serializable {
	
	/**
	 * LitePal maps these private fields to table columns, so renaming one changes what is stored.
	 */
	private int uid;
	private boolean ispraise ;
	private int mount;
	
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public boolean isIspraise() {
		return ispraise;
	}
	public void setIspraise(boolean ispraise) {
		this.ispraise = ispraise;
	}
	public int getMount() {
		return mount;
	}
	public void setMount(int mount) {
		this.mount = mount;
	}
	
	
	
}

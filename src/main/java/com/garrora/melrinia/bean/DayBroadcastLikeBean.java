/*
 * Holds one day's like flag as plain string fields with getters and setters, saved as a database
 * row through LitePal's DataSupport and passable as a Serializable object.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class DayBroadcastLikeBean  extends DataSupport implements Serializable{
	private String  likeday;
	private String  likeflag;
	public String getLikeday() {
		return likeday;
	} 
	public void setLikeday(String likeday) {
		this.likeday = likeday;
	}
	public String getLikeflag() {
		return likeflag;
	}
	public void setLikeflag(String likeflag) {
		this.likeflag = likeflag;
	}
	 
	
}

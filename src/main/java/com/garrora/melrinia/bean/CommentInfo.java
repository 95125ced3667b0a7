/*
 * Holds one comment, with its author fields, content, like count and time, plus the related
 * NewsInfo in artinfo.
 */
package com.garrora.melrinia.bean;

public class CommentInfo extends BaseDataProvider {
	/**
	 * Concatenation of two identical literals, so the value is a compile-time constant string.
	 */
	public static final String NULL_ID = "NULL_ID" + "NULL_ID";
	public String id;  
	public String uid;  
	public String aid;  
	public String uname;  
	public String content;  
	public String tops;  //被赞数量  
	public String ctime;  
	public String icon;
	public NewsInfo artinfo;
	
	public String vip;

	/**
	 * toString leaves out icon and vip.
	 */
	@Override
	public String toString() {
		return "CommentInfo [id=" + id + ", uid=" + uid + ", aid=" + aid
				+ ", uname=" + uname + ", content=" + content + ", tops="
				+ tops + ", ctime=" + ctime + ", artinfo=" + artinfo + "]";
	}
	
	
	
	
	
}

/*
 * Serializable moderator entry holding a user ID and a user name.
 */
package com.melrinia.kyforum.model;

/**
 * 版主列表
 * 
 */
public class ForumMasterModel extends BaseDataProvider {
	// 用户ID
	public String uid;
	// 用户名
	public String uname;



	@Override
	public String toString() {
		return "ForumMasterModel [uid=" + uid + ", uname=" + uname + "]";
	}

}

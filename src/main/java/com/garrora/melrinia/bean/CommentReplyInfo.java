package com.garrora.melrinia.bean;

/**
 * No base class and no toString; every field is a plain string.
 */
public class CommentReplyInfo {
	
	public String id;//评论ID
	
	public String uid;//用户ID
	
	public String atid;//评论ID
	
	public String pid;//所对应的父ID
	
	public String icon;//用户头像
	
	public String uname;//用户昵称
	
	public String replyname;//被回复人昵称
	
	public String content;//回复内容
	
	public String ctime;//回复时间
	
	public String vip;//是否是VIP
	
}

/*
 * Plain holder where ctime is a long and type an int. The other fields are strings, null until
 * set.
 */
package com.garrora.melrinia.bean;

/**
 * 新闻详情,论坛帖子详情公用实体
 */
public class NewsReplyNoteiceModel {


	public String content;
	public int type;
	public String uname;
	public String id;//评论id
	public String my_id;//我的评论的id
	public String pid;
	public String uid;
	public String icon;
	public String my_content;//我评论的内容
	public String vip;
	public String url;
	public long ctime;

}

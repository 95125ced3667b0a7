/*
 * Event that carries the comment id and its praise state for the list view.
 */
package com.garrora.melrinia.bean;

/**
 * 考研圈帖子评论列表点赞事件
 * */

public class PraiseCommentListEvent {

	public boolean isPraise;
	public String id;

	public PraiseCommentListEvent(String id,boolean isPraise)
	{
		this.id = id;
		this.isPraise = isPraise;
	}
}

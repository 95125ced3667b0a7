/*
 * Event that carries the comment id and its new praise state.
 */
package com.garrora.melrinia.bean;

/**
 * 考研圈评论点赞事件
 * */

public class PraiseCommentEvent {

	public boolean isPraise;
	public String id;

	public PraiseCommentEvent(String id,boolean isPraise)
	{
		this.id = id;
		this.isPraise = isPraise;
	}
}

/*
 * Event object with one Boolean flag that starts out false.
 */
package com.garrora.melrinia.model;

/**
 * 评论成功后通知我的评论
 */
public class CommentSuccessEvent {

	public Boolean isSuccess = false;
	
}

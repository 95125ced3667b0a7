/*
 * Response envelope for a paged CommentInfo list; toString prints res only.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 我的评论
 */
public class MyCommentResponse extends InterfaceResponseBase{

	public MyCommentResponseList res;

	@Override
	public String toString() {
		return "MyCommentResponse [res=" + res + "]";
	}
	
	
}

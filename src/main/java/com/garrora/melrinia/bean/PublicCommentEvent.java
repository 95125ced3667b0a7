/*
 * Event that carries only a qid for a new comment.
 */
package com.garrora.melrinia.bean;

public class PublicCommentEvent {
	public String qid;

	public PublicCommentEvent(String qid)
	{
		this.qid = qid;
	}
}

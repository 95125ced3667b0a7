/*
 * Event carrying the ID of the thread whose reply was marked best.
 */
package com.melrinia.kyforum.model;

public class ThreadReplyBestEvent {

	/**
	 * 帖子id
	 */
	public String tid;

	public ThreadReplyBestEvent(String tid) {
		this.tid = tid;
	}
}

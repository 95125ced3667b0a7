/*
 * Carries one tid string, set by the constructor; the public field stays writable.
 */
package com.garrora.melrinia.bean;

public class ThreadReplyBestEvent {
	public ThreadReplyBestEvent(String tid) {
		super();
		this.tid = tid;
	}
	public String tid;
}

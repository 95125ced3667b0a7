/*
 * Event describing a thread-creation outcome: whether a thread was created, the forum ID, the
 * conin string and whether a check applies.
 */
package com.melrinia.kyforum.model;

public class CreateThreadEvent {
	public boolean isCreateThread;
	public String forumID;
	public String conin;
	public boolean isDoCheck;

	@Override
	public String toString() {
		return "CreateThreadEvent{" +
				"isCreateThread=" + isCreateThread +
				", conin='" + conin + '\'' +
				", isDoCheck=" + isDoCheck +
				'}';
	}
}

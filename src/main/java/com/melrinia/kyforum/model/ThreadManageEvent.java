/*
 * Event for a thread management action: a deletion flag, an operation type code and the thread ID.
 */
package com.melrinia.kyforum.model;

public class ThreadManageEvent {
	public boolean isDelete;
	public int mOperateType;
	public String threadID;
}

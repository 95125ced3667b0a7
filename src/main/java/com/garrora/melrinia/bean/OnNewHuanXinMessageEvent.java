/*
 * Holds the unread count munReadMsgCount, 0 by default, and a msgId string.
 */
package com.garrora.melrinia.bean;

public class OnNewHuanXinMessageEvent  {
	
	
	//传入未读数量
	public int munReadMsgCount ;
	
	public String msgId;
	
}

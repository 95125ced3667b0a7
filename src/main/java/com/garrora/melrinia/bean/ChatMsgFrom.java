/*
 * Holds a message sender's uid, uname, icon and vip, each kept as a string.
 */
package com.garrora.melrinia.bean;

/**
 * CLassName: ChatMsgFrom.java (com.garrora.melrinia.bean) Fuction: 发信人
 *
 */
public class ChatMsgFrom {

	public String uid;
	public String uname;
	public String icon;
	public String vip;

	@Override
	public String toString() {
		return "ChatMsgFrom{" +
				"uid='" + uid + '\'' +
				", uname='" + uname + '\'' +
				", icon='" + icon + '\'' +
				", vip='" + vip + '\'' +
				'}';
	}
}

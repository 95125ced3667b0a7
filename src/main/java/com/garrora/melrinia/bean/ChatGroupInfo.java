/*
 * Holds a chat group's identifiers, name, sum, introduction, uid, creation time and deletion state
 * as strings, plus an int reject value.
 */
package com.garrora.melrinia.bean;

public class ChatGroupInfo extends BaseDataProvider {

	public String id;

	public String schid;

	public String speid;

	public String name;

	public String sum;

	public String intro;

	public String uid;

	public String ctime;
	public String state;// 1:删除

	/**
	 * Stays 0 unless it is set, and it is not part of the toString text.
	 */
	public int reject;

	@Override
	public String toString() {
		return "ChatGroupInfo{" +
				"id='" + id + '\'' +
				", schid='" + schid + '\'' +
				", speid='" + speid + '\'' +
				", name='" + name + '\'' +
				", sum='" + sum + '\'' +
				", intro='" + intro + '\'' +
				", uid='" + uid + '\'' +
				", ctime='" + ctime + '\'' +
				", state='" + state + '\'' +
				'}';
	}
}

/*
 * Describes one link. type is matched against the three constants, and the other fields give text,
 * url, forum, thread, reply and skip values.
 */
package com.garrora.melrinia.bean;

public class MyUrlSpanTag {
	public int skip;
	public String type;
	public String text;
	public String url;
	public int fid;
	public int ptid;
	public int pid;
	public static final String URL_TYPE_COMMON_LINK = "normal";
	public static final String URL_TYPE_THREAD_LINK = "tothread";
	public static final String URL_TYPE_BANG_MODULE = "toforum";

	@Override
	public String toString() {
		// The int fields are formatted through %s, so they print as plain decimals.
		return String.format("type:%s,text:%s,url:%s,ptid:%s,pid:%s,fid:%s,skip:%s",
				type,text,url,ptid,pid,fid,skip);
	}
}

/*
 * Data holder for a comment on a thread, with the commented thread nested as a ThreadModel in
 * threadinfo. toString prints every field for logging.
 */
package com.melrinia.kyforum.model;

public class CommentThreadInfo extends BaseDataProvider{
	public String id;
	public String uid;
	public String tid;
	public String uname;
	public String content;
	public String title;
	public String ctime;
	public ThreadModel threadinfo;
	
	@Override
	public String toString() {
		return "CommentThreadInfo [id=" + id + ", uid=" + uid + ", tid=" + tid
				+ ", uname=" + uname + ", content=" + content + ", title="
				+ title + ", ctime=" + ctime + ", threadinfo=" + threadinfo
				+ "]";
	}
	
	
}

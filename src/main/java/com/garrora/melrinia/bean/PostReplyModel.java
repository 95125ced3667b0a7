/*
 * Holds one reply: the author's id, vip, icon and name, the time, post, thread and board ids, and
 * its text and images.
 */
package com.garrora.melrinia.bean;

import java.util.ArrayList;

/**
 * @Description : 回帖回复的模型类
 */
public class PostReplyModel extends BaseDataProvider {

	public String uid;
	public String vip;
	public String icon;
	public String uname;
	public String ctime;
	public String pid;
	public String tid;
	public String text_content;		//回帖内容
	public ArrayList<String> img_content;			//回帖图片内容，存放图片的多个URL
	public String fid;	
	/** 版块名 */
	public String fname;
	/**
	 * Starts false, and nothing in this class changes it.
	 */
	public boolean isHisBegin = false;
	
	/**
	 * Lists every field except isHisBegin.
	 */
	@Override
	public String toString() {
		return "PostReplyModel{" +
				"uid='" + uid + '\'' +
				", vip='" + vip + '\'' +
				", icon='" + icon + '\'' +
				", uname='" + uname + '\'' +
				", ctime='" + ctime + '\'' +
				", pid='" + pid + '\'' +
				", tid='" + tid + '\'' +
				", text_content='" + text_content + '\'' +
				", img_content=" + img_content +
				", fid='" + fid + '\'' +
				", fname='" + fname + '\'' +
				'}';
	}
}

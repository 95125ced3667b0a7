/*
 * Serializable reply record holding text and image content plus the pid and tid needed to jump to
 * the original post. isHisBegin is a client flag, false by default, that marks where counting
 * starts.
 */
package com.melrinia.kyforum.model;

import java.util.ArrayList;

/**
 * 发帖回复的结构模型
 * 
 */
public class PostReplyModel extends BaseDataProvider {

	// 用户id
	public String uid;
	// 发帖用户VIP等级
	public String vip;
	// 发帖用户头像
	public String icon;
	// 用户名
	public String uname;
	// 发帖时间
	public String ctime;
	// 帖子PO ID(跳转到原帖需要)
	public String pid;
	// 主题ID
	public String tid;
	// 文字内容
	public String text_content;
	// 图片内容
	public ArrayList<String> img_content;

	// 回复贴回复的楼层
	public String fid;
	// 回复贴回复的楼层
	public String fname;

	// 当前是否是统计的起始位置
	public boolean isHisBegin = false;
	// 头像下方的pendant
	public String pendant;

	/**
	 * The log string labels vip as isvip and omits isHisBegin and pendant.
	 */
	@Override
	public String toString() {
		return "PostReplyModel{" +
				"uid='" + uid + '\'' +
				", isvip='" + vip + '\'' +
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

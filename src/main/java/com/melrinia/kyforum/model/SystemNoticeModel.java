/*
 * Serializable system notice with numeric id, timestamp, count and read flag, and string fields
 * for the sender's display. What a click on srcid opens depends on the notice kind.
 */
package com.melrinia.kyforum.model;

/**
 * 系统消息结构模型
 * 
 */
public class SystemNoticeModel extends BaseDataProvider{

	public int id;
	// 用户id
	public int uid;
	// 用户名
	public String uname;
	// 数量
	public int num;
	// 系统消息档次
	public String pid;
	// 头像
	public String icon;
	// 头像下方的pendant
	public String pendant;
	// 头像是否带v
	public String vip;
	// 发送时间
	public long ctime;
	// 内容id(小图标后边的数字链接类型不同，点击事件不同)
	public int srcid;
	// 消息内容
	public String title;
	// 是否已读
	public int read;
	// 系统消息的跳转类型
	public String delids;

	/**
	 * The log string prints every field except pendant and labels vip as isvip.
	 */
	@Override
	public String toString() {
		return "SystemNoticeModel{" +
				"id=" + id +
				", uid=" + uid +
				", uname='" + uname + '\'' +
				", num=" + num +
				", icon='" + icon + '\'' +
				", ctime=" + ctime +
				", srcid=" + srcid +
				", title='" + title + '\'' +
				", read=" + read +
				", pid='" + pid + '\'' +
				", delids='" + delids + '\'' +
				", isvip='" + vip + '\'' +
				'}';
	}
}

/*
 * Serializable notice record whose public fields are filled by callers; toString prints every
 * field and labels vip as isvip.
 */
package com.melrinia.kyucenter.model;

public class SystemNoticeModel extends BaseDataProvider{

	/**
	 * id, uid and srcid are ints, while pid and delids are strings.
	 */
	public int id;// 消息id
	public int uid;// 自己的uid
	public String uname;// 自己的名字
	public int num;// 消息已有总条数
	public String icon;// 发送者的头像
	public long ctime;// 消息时间
	public int srcid;// 链接的私信id
	public String title;// 消息内容
	public int read;// 0=未读，1=已读
	public String pid;//每条消息的id
	public String delids;//被删除消息pid
	public String vip;//是否是vip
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

/*
 * Serializable forum summary, passed through the follow listeners and OnForumFollowChangeEvent.
 * Most counts are strings, while lastpost, todayposts and rank are numeric.
 */
package com.melrinia.kyforum.model;

/**
 * 版块
 * 
 */
public class ForumModel extends BaseDataProvider {
	// id
	public String id;
	// id
	public String typeid;
	// 版块名称
	public String name;
	// 版块图标
	public String onpic;
	// 版块帖子数
	public String posts;
	// 关注状态
	public String follow_state;
	// 分区id
	public String pid;
	// 分区名称
	public String pname;
	// 当前版块主题数
	public String threads;
	// 版块缩略图
	public String icon;
	public String vip;
	// 最后发表时间
	public long lastpost;
	// 今日更新
	public int todayposts;
	// 最后发表的主题标题
	public String lastpost_title;
	// 等级图标
	public int rank;


	/**
	 * Prints the fields for logging, except icon and vip.
	 */
	@Override
	public String toString() {
		return "ForumModel [id=" + id + ", typeid=" + typeid + ", name=" + name
				+ ", onpic=" + onpic + ", posts=" + posts + ", follow_state="
				+ follow_state + ", pid=" + pid + ", pname=" + pname
				+ ", threads=" + threads + ", lastpost=" + lastpost
				+ ", todayposts=" + todayposts + ", lastpost_title="
				+ lastpost_title + ", rank=" + rank + "]";
	}

}

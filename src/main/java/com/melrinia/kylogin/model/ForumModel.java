/*
 * Plain data holder for one forum board: its ids, name, parent board, post and thread counts,
 * follow state and latest-post details.
 */
package com.melrinia.kylogin.model;

/**
 * 论坛 实体 model
 */
public class ForumModel extends BaseDataProvider {

	public String id;
	public String typeid;
	public String name;
	public String onpic;// 1则有新贴没阅读,0则无
	public String posts;// 该版块帖子总数
	public String follow_state;// 0关注 -1 取消了 该论坛
	public String pid;
	public String pname;
	public String threads;// 该版块主题贴总数(在取版块列表时会返回这个参数)
	/**
	 * The latest-post time is a long and today's count is an int, while the total counts are kept
	 * as strings.
	 */
	public long lastpost;// 最新发帖时间
	public int todayposts;// 今天发帖数
	public String lastpost_title;
	public String icon;
	public String vip;
	public int rank;

	/**
	 * Omits icon and vip from the printed fields.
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

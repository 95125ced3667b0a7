/*
 * Serializable forum detail record. Its counts are kept as strings, and the moderator list is held
 * in bm as ForumMasterModel entries.
 */
package com.melrinia.kyforum.model;

import java.util.ArrayList;

/**
 * 版块详情
 * 
 */
@SuppressWarnings("serial")
public class ForumDetailInfoModel extends BaseDataProvider {

	// 版块ID
	public String id;
	// 版块名称
	public String name;
	// 分区ID
	public String pid;
	// 分区名称
	public String pname;
	// 版块介绍
	public String intro;
	// 主题数
	public String threads;
	// 帖子数
	public String posts;
	public String vip;
	// 关注状态
	public String follow_state;
	// 收藏数
	public String favno;
	public String forum_rules;
	// 版主列表
	public ArrayList<ForumMasterModel> bm;

	/**
	 * The log string labels the intro field as content.
	 */
	@Override
	public String toString() {
		return "ForumDetailInfoModel [id=" + id + ", name=" + name + ", pid="
				+ pid + ", pname=" + pname + ", content=" + intro + ", threads="
				+ threads + ", posts=" + posts + ", follow_state="
				+ follow_state + ", favno=" + favno + ", forum_rules="
				+ forum_rules + ", bm=" + bm + "]";
	}

}

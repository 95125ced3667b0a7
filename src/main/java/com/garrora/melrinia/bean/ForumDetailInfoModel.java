package com.garrora.melrinia.bean;

import java.util.ArrayList;

public class ForumDetailInfoModel extends BaseDataProvider {

	public String id; //id	int	版块 id
	public String name;//name	string	版块名称
	public String pid;//pid	int	上级版块
	public String pname;//pname	string	上级版名称
	public String intro;//intro	string	版块简介
	public String threads;//threads	int	贴数
	public String posts;//posts	int	回复数
	public String follow_state; //follow_state	int	关注的用户数
	public String favno;//favno	string	关注
	public String forum_rules;//forum_rules	string	版规
	/**
	 * bm stays null until assigned, and toString prints the list through each ForumMasterModel's
	 * toString.
	 */
	public ArrayList<ForumMasterModel> bm;//bm	array	版主列表
	public String vip;

	/**
	 * toString leaves out vip.
	 */
	@Override
	public String toString() {
		return "ForumDetailInfoModel [id=" + id + ", name=" + name + ", pid="
				+ pid + ", pname=" + pname + ", intro=" + intro + ", threads="
				+ threads + ", posts=" + posts + ", follow_state="
				+ follow_state + ", favno=" + favno + ", forum_rules="
				+ forum_rules + ", bm=" + bm + "]";
	}
}

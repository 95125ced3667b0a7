/*
 * Serializable floor, meaning one user's post in a thread. Its content list holds PostDetailModel
 * pieces. state keeps the raw server code, whose values "-2", "-1" and "0" match
 * ThreadStatusEnum's codes, while postModelState holds a thread status as that enum.
 * PostQueryTypeEnum lists the string codes for normal, descending and starter-only queries.
 */
package com.melrinia.kyforum.model;

import java.util.ArrayList;

/**
 * 用户发表的楼层信息结构
 * 
 */
public class PostModel extends BaseDataProvider {

	// 帖子ID
	public String id;
	// 小分区ID
	public String fid;
	// 主题ID
	public String tid;
	// 用户ID
	public String uid;
	// 用户名
	public String uname;
	// 发帖人微章
	public String card;
	// 所在版块名称
	public String fname;
	public String vip;

	// 帖子内容
	public ArrayList<PostDetailModel> content;

	// 发帖时间
	public String ctime;
	// 发帖楼层
	public String floor;
	// 头像
	public String icon;
	// 从后台过来的置顶，收藏 状态,目前只有回复最佳状态使用
	public String best;
	public String tops;
	// 帖子状态，-2等待审核，-1无效，0正常 <=-1 字段值
	public String state;
	public String ip_area;
	public String pendant;

	// 发表者的等级
	public int adminlevel;
	// 楼主帖子的状态(如被锁定，删除)
	public ThreadInfoModel.ThreadStatusEnum postModelState;

	/**
	 * The log string labels vip as isvip and skips card, tops, ip_area and pendant.
	 */
	@Override
	public String toString() {
		return "PostModel{" +
				"id='" + id + '\'' +
				", fid='" + fid + '\'' +
				", tid='" + tid + '\'' +
				", uid='" + uid + '\'' +
				", uname='" + uname + '\'' +
				", fname='" + fname + '\'' +
				", isvip='" + vip + '\'' +
				", content=" + content +
				", ctime='" + ctime + '\'' +
				", floor='" + floor + '\'' +
				", icon='" + icon + '\'' +
				", best='" + best + '\'' +
				", state='" + state + '\'' +
				", adminlevel=" + adminlevel +
				", postModelState=" + postModelState +
				'}';
	}

	/**
	 * 帖子查询相关的type
	 */
	public enum PostQueryTypeEnum {

		/**
		 * 普通模式
		 */
		NORMAL("1"),

		/**
		 * 降序模式
		 */
		DESC("2"),

		/**
		 * 楼主模式
		 */
		MASTER("3");

		/**
		 * The string form of the query mode, from "1" to "3".
		 */
		String value;

		private PostQueryTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

}

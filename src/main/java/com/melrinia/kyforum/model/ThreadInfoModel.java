/*
 * Serializable thread header for the detail view. Its string codes resolve through two nested
 * enums: ThreadStatusEnum for state and PostThreadTypeEnum for type. The instance and static
 * getThreadTypeEnum overloads share one lookup rule and fall back to NORMAL. rewardSolveState is a
 * client-side field and is not part of the server data.
 */
package com.melrinia.kyforum.model;

/**
 * 主题详情
 * 
 */
public class ThreadInfoModel extends BaseDataProvider {

	// 主题ID
	public String id;
	// 分区ID
	public String fid;
	// 主题名称
	public String fname;
	// 用户ID
	public String uid;
	// 主题标题
	public String title;
	// 回复人数
	public String posts;
	// 属性 0,普通 2,热门，3精华
	public String type;

	public String coll_state;
	// 主题类别:0,普通 大于0, 投票 20 等
	public String itype;
	// 投票总数
	public int votes;
	
	// 0,未参与; 1 ,已参与,只有在行为=10投票的时候有效
	public String votestate;
	// 0,无操作权限;1,有操作权限;
	public String isadmin;

	// 状态:-2,待审核；-1,已删除;0,回复审核;1,已审核
	public String state;
	// 悬赏帖详情中的hide_price,显示为123，表示已解决
	public String price;

	// 程序使用
	// 悬赏帖解决与未解决的
	public ThreadModel.RewardSolveState rewardSolveState;

	@Override
	public String toString() {
		return "ThreadInfoModel{" +
				"id='" + id + '\'' +
				", fid='" + fid + '\'' +
				", fname='" + fname + '\'' +
				", uid='" + uid + '\'' +
				", title='" + title + '\'' +
				", posts='" + posts + '\'' +
				", type='" + type + '\'' +
				", coll_state='" + coll_state + '\'' +
				", itype='" + itype + '\'' +
				", votes=" + votes +
				", votestate='" + votestate + '\'' +
				", isadmin='" + isadmin + '\'' +
				", state='" + state + '\'' +
				", price='" + price + '\'' +
				'}';
	}

	// 帖子状态

	public enum ThreadStatusEnum {

		/**
		 * 正常
		 */
		NORMAL("0"),
		/**
		 * 删除
		 */
		DELETE("-1"),
		/**
		 * 待审核
		 */
		CHECK("-2");

		String value;

		private ThreadStatusEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns null for any code other than "0", "-1" or "-2", including null. For example,
		 * "1", listed as approved in the state comment, gives null, so callers must handle it.
		 */
		public static ThreadStatusEnum getThreadStatusEnum(String paramsValue) {
			for (ThreadStatusEnum ts : ThreadStatusEnum.values()) {
				if (ts.getValue().equals(paramsValue)) {
					return ts;
				}
			}
			return null;

		}

	}

	// 帖子详情
	public enum PostThreadTypeEnum {

		/**
		 * Type codes "0" to "6", one for each constant.
		 */
		NORMAL("0"), VOTE("1"),COMMODITY("2"),REWARD("3"),ACTIVITY("4"),DEBATE("5"),SHOP("6");

		String value;

		private PostThreadTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}


	/********************* 相关的逻辑处理 ********************/

	public PostThreadTypeEnum getThreadTypeEnum() {

		// NORMAL is the fallback, so a null or unmatched type still yields a constant. For
		// example, type "3" gives REWARD and "9" gives NORMAL.
		PostThreadTypeEnum postThreadTypeEnum = PostThreadTypeEnum.NORMAL;

		for (PostThreadTypeEnum e : PostThreadTypeEnum.values()) {
			if (e.getValue().equals(type)) {
				postThreadTypeEnum = e;
				break;
			}
		}

		return postThreadTypeEnum;
	}

	/**
	 * Same lookup as the instance method, for a bare code with no ThreadInfoModel. For example,
	 * getThreadTypeEnum("1") returns VOTE.
	 */
	public static PostThreadTypeEnum getThreadTypeEnum(String type) {

		PostThreadTypeEnum postThreadTypeEnum = PostThreadTypeEnum.NORMAL;

		for (PostThreadTypeEnum e : PostThreadTypeEnum.values()) {
			if (e.getValue().equals(type)) {
				postThreadTypeEnum = e;
				break;
			}
		}

		return postThreadTypeEnum;
	}
	
}

/*
 * Serializable thread list entry holding the server fields plus nested models for images,
 * attachments, votes, an activity and the reward state. Helpers turn string codes into enums with
 * fixed fallbacks: toped becomes a ThreadTopTypeEnum, and attachment codes become a
 * ThreadAtthtypeEnum. getAllBigImg builds the large-image URL list from pics on first use and
 * caches it in allBigImg. RewardSolveState derives its solved flag from a price string.
 */
package com.melrinia.kyforum.model;

import java.util.ArrayList;

/**
 * 主题列表模型
 * 
 */
public class ThreadModel extends BaseDataProvider {

	/**
	 * 主题ID
	 */
	public String id;
	/**
	 * 发帖用户id
	 */
	public String uid;
	/**
	 * 用户名
	 */
	public String uname;
	/**
	 * 主题标题
	 */
	public String title;
	/**
	 * 属性 0,普通；2,热门；3,精华
	 */
	public String itype;
	/**
	 * 回复人数
	 */
	public String posts;
	/**
	 * 置顶 0，未置顶；1，本圈置顶；2，分区置顶
	 */
	public String toped;
	/**
	 * 最后回复时间
	 */
	public String utime;
	public String special;
	/**
	 * 版块名称
	 */
	public String fname;
	/**
	 * 观看数
	 */
	public String views;
	/**
	 * 分区ID
	 */
	public String fid;
	/**
	 * uid对应的头像(头像下方的pendant)
	 */
	public String icon;
	/**
	 * 悬赏帖子的默认金额
	 */
	// 如果悬赏金额<0表示悬赏已经被归档,>0,表示悬赏
	public String price;
	/**
	 * uid对应的是否vip
	 */
	public String vip;
	/**
	 * 主题内容（发布第一帖）
	 */
	public String content;
	/**
	 * type=1图片内容，包含图片信息
	 */
	public ArrayList<ThreadImgModel> pics;
	/**
	 * type=4附件信息
	 */
	public ArrayList<ThreadAttchModel> atth;

	/**
	 * type=20投票贴投票详情
	 */
	public ArrayList<PostVoteDetailModel> vote;
	public String pendant;

	public String tops;
	// 1投票贴有效

	public String card;

	// type=5活动贴
	public PostActivityModel activity;

	// 悬赏帖子的结果状态
	public RewardSolveState rewardSolveState;

	// 客户端使用字段
	private ArrayList<String> allBigImg;

	/**
	 * The log string labels pics as imgs, vote as votes and vip as isvip, and skips pendant, tops,
	 * card and allBigImg.
	 */
	@Override
	public String toString() {
		return "ThreadModel{" +
				"id='" + id + '\'' +
				", uid='" + uid + '\'' +
				", uname='" + uname + '\'' +
				", title='" + title + '\'' +
				", itype='" + itype + '\'' +
				", posts='" + posts + '\'' +
				", toped='" + toped + '\'' +
				", utime='" + utime + '\'' +
				", special='" + special + '\'' +
				", fname='" + fname + '\'' +
				", views='" + views + '\'' +
				", fid='" + fid + '\'' +
				", icon='" + icon + '\'' +
				", price='" + price + '\'' +
				", isvip='" + vip + '\'' +
				", content='" + content + '\'' +
				", imgs=" + pics +
				", atth='" + atth + '\'' +
				", votes=" + vote +
				", activity=" + activity +
				", rewardSolveState=" + rewardSolveState +
				'}';
	}

	// 帖子数据返回类型
	public enum ThreadTypeEnum {
		/**
		 * Thread list result kinds: "1" for essence and "2" for hot.
		 */
		ESSENCE("1"), HOT("2");

		String value;

		private ThreadTypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * 帖子加载类型:1,最新发表;2,最新创建;3:精华
	 * 
	 */
	public enum ThreadQueryEnum {

		/**
		 * The constants are declared from the highest code down, so each code must be read through
		 * getValue and never through the ordinal.
		 */
		JINGHUA("3"), NEWCREATE("2"), NEWPOST("1");

		String value;

		private ThreadQueryEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * 置顶的enum
	 */
	public ThreadTopTypeEnum getThreadTopEnum() {

		// 当toped为空应该按照未置顶处理
		if (toped == null)
			return ThreadTopTypeEnum.COMMON;

		// Only null and "0" give COMMON. Any other string counts as TOP, including "" and "2" for
		// a section-level top.
		if ("0".equals(toped)) {
			return ThreadTopTypeEnum.COMMON;
		} else {
			return ThreadTopTypeEnum.TOP;
		}
	}

	/**
	 * 置顶相关的enum
	 */
	public enum ThreadTopTypeEnum {

		/**
		 * TOP's int is 1 and COMMON's is 0, whatever their declaration order.
		 */
		TOP(1), COMMON(0);

		int value;

		private ThreadTopTypeEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * 帖子附属内容的 enum
	 */
	public enum ThreadAtthtypeEnum {

		/**
		 * Attachment kind codes: "0" for none, "1" for common and "2" for image.
		 */
		NONE("0"), COMMON("1"), IMAGE("2");

		String value;

		private ThreadAtthtypeEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Static lookup that defaults to NONE, so null or unknown codes such as "5" give NONE instead
	 * of null, unlike the lookups in this package that return null.
	 */
	public static ThreadAtthtypeEnum getThreadAtthtypeEnum(String value) {

		ThreadAtthtypeEnum atthtypeEnum = ThreadAtthtypeEnum.NONE;

		for (ThreadAtthtypeEnum tae : ThreadAtthtypeEnum.values()) {
			if (tae.getValue().equals(value)) {
				atthtypeEnum = tae;
				break;
			}
		}

		return atthtypeEnum;
	}

	/**
	 * Builds the list on the first call that finds a non-empty pics and returns that same list
	 * afterwards, so later changes to pics are not reflected.
	 */
	public ArrayList<String> getAllBigImg() {

		// With pics null or empty and no list built yet, the method returns null. The entries keep
		// the order of pics, and a null pic is added as null.
		if (pics != null && pics.size() > 0 && allBigImg == null) {
			allBigImg = new ArrayList<String>();
			for (ThreadImgModel threadImgModel : pics) {
				allBigImg.add(threadImgModel.pic);
			}
		}
		return allBigImg;
	}

	/********************* 关于模型的内部类 ********************/

	/********************* 帖子正文图片的模型 ********************/
	public static class ThreadImgModel extends BaseDataProvider {

		/**
		 * 大图
		 */
		public String pic;
		/**
		 * 缩略图
		 */
		public String thumb;
		// 图片宽
		public String width;
		// 图片高
		public String height;

		@Override
		public String toString() {
			return "ThreadImgModel{" +
					"pic='" + pic + '\'' +
					", thumb='" + thumb + '\'' +
					", width='" + width + '\'' +
					", height='" + height + '\'' +
					'}';
		}
	}

	/********************* 帖子附属内容的模型 ********************/
	public static class ThreadAttchModel extends BaseDataProvider {

		/**
		 * 附件标题
		 */
		public String title;
		/**
		 * 附件id
		 */
		public String srcid;
	}

	/**
	 * Reward outcome derived from the price string. The constructor leaves solveStr null for
	 * callers to fill.
	 */
	public static class RewardSolveState extends BaseDataProvider{
		
		public boolean isSolve = false;
		public String solveStr;
		
		/**
		 * Parses price as an int: "-50" sets isSolve to true, while "100" or "0" leaves it false.
		 * A null or non-numeric price such as "12.5" throws NumberFormatException, which is
		 * caught, so isSolve stays false.
		 */
		public RewardSolveState(String price){
			try{
				if(Integer.parseInt(price)<0){
					isSolve = true;
				}
			}catch(Exception e){
				
			}
		}
		
		
	}
	
}

/*
 * One row of the thread detail list. itemType decides how the row renders, and the row carries
 * whichever of the thread info, floor, content piece, vote list or activity that type needs.
 * getImageUrl reads postDetailModel and postModel together to build image links.
 */
package com.melrinia.kyforum.model;

import com.melrinia.kyforum.Constant;

import java.util.ArrayList;

/**
 * 帖子详情页面的多样式列表模型
 * 
 */
public class PostItemModel extends BaseDataProvider {

	/**
	 * 帖子主内容
	 */
	public ThreadInfoModel theradInfoModel;
	/**
	 * 楼层信息
	 */
	public PostModel postModel;
	/**
	 * 帖子内容(每个楼层可能有多项内容，引用 内容，喜欢内容，图片内容等)
	 */
	public PostDetailModel postDetailModel;
	/**
	 * 当前内容模型类型
	 */
	public PostItemTypeEnum itemType;

	/**
	 * 投票内容的数据集合
	 */
	public ArrayList<PostVoteDetailModel> voteData;

	/**
	 * 活动内容的模型
	 */
	public PostActivityModel activityModel;

	/********************* 逻辑相关的方法 ********************/

	public String getImageUrl() {
		// Returns "" unless the row is IMAGE. A null postDetailModel, or a null postModel on a
		// "10" row, throws inside the try, which also ends with "".
		String url = "";

		if (itemType != PostItemTypeEnum.IMAGE)
			return url;

		try {

			// Follows the same rule as PostDetailModel.getImageUrl, but uses postModel.tid as the
			// first format argument. For example, type "11" returns postDetailModel.text directly.
			if ("10".equals(postDetailModel.type)) {
				url = String.format(
						new Constant().INTERFACE_URL_GET_POSTINFOIMAGE,
						postModel.tid, postDetailModel.srcid, "0", "0");
			}

			if ("11".equals(postDetailModel.type)) {
				url = postDetailModel.text;
			}

		} catch (Exception e) {

		}
		return url;
	}

	/**
	 * 当前Item的类型enum
	 */
	public enum PostItemTypeEnum {
		/**
		 * Each constant carries a distinct int from 0 to 9, returned by getValue.
		 */
		THREADTYPE(0), HEADER(1), BUTTOM(2), TEXT(3), IMAGE(4), QUOTE(5), OTHER(
				6), VOTE(7),ACTIVITY(8) ,TITLE(9);

		int value;

		private PostItemTypeEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	@Override
	public String toString() {
		return "PostItemModel{" +
				"theradInfoModel=" + theradInfoModel +
				", postModel=" + postModel +
				", postDetailModel=" + postDetailModel +
				", itemType=" + itemType +
				", voteData=" + voteData +
				", activityModel=" + activityModel +
				'}';
	}
}

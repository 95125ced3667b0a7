/*
 * One content piece of a floor, typed by the string code in type. The two methods turn that code
 * into a PostItemTypeEnum for the detail list and into an image URL. The meaning of srcid depends
 * on type, so the two fields must be read together.
 */
package com.melrinia.kyforum.model;

import com.melrinia.kyforum.Constant;

/**
 * 帖子主内容模型
 * 
 */
public class PostDetailModel extends BaseDataProvider {
	// 主楼内容
	public String text;
	// 0文字、1引用帖子(信息包含在content字段内），2被回复（信息包含在被回复帖子结构内）,3喜欢,4附件,10图片缩略图，11图片大图,20投票
	public String type;
	public String size;
	// srcid、1引用帖子时为pid，2被回复帖子时为tid、10图片缩略图时为图片序号、11图片大图时为图片序号、20投票时为投票帖子ID
	public String srcid;
	// type=10/11时有效
	public String width;
	public String height;

	@Override
	public String toString() {
		return "PostDetailModel [text=" + text + ", type=" + type + ", size="
				+ size + ", srcid=" + srcid + ", width=" + width + ", height="
				+ height + "]";
	}

	/********************* 逻辑相关的方法 ********************/

	/**
	 * 返回帖子内容类型enum
	 */
	public PostItemModel.PostItemTypeEnum getPostContentTypeEnum() {

		// TEXT is the default, so any unlisted or null code falls through to TEXT. For example,
		// "4" gives TEXT, and "20" gives OTHER rather than VOTE.
		PostItemModel.PostItemTypeEnum postItemTypeEnum = PostItemModel.PostItemTypeEnum.TEXT;

		if ("0".equals(type)) {
			postItemTypeEnum = PostItemModel.PostItemTypeEnum.TEXT;

		} else if ("1".equals(type)) {
			postItemTypeEnum = PostItemModel.PostItemTypeEnum.QUOTE;

		} else if ("10".equals(type)) {
			postItemTypeEnum = PostItemModel.PostItemTypeEnum.IMAGE;

		} else if ("11".equals(type)) {
			postItemTypeEnum = PostItemModel.PostItemTypeEnum.IMAGE;

		} else if ("20".equals(type)) {
			postItemTypeEnum = PostItemModel.PostItemTypeEnum.OTHER;

		}

		return postItemTypeEnum;
	}

	/**
	 * 获取对应的图片的链接
	 */
	public String getImageUrl(String postId) {
		// Starts empty, so a type other than "10" or "11", or an exception while formatting,
		// returns "".
		String url = "";
		try {

			// Thumbnail code: the URL is built from the format template on a new Constant, filled
			// with postId, srcid and two "0" arguments.
			if ("10".equals(type)) {
				url = String.format(
						new Constant().INTERFACE_URL_GET_POSTINFOIMAGE,
						postId, srcid, "0", "0");
			}

			// Large-image code: text already holds the image URL and is returned unchanged.
			if ("11".equals(type)) {
				url = text;
			}

		} catch (Exception e) {

		}
		return url;
	}

}

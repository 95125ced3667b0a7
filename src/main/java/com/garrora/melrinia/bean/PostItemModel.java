/*
 * Wraps a single displayable piece of a post, such as a text block, image, quote, vote or
 * activity, and tags it with a PostItemTypeEnum. The type decides which of the model references
 * matter. The two URL methods work only for IMAGE items. They read the image kind and source from
 * postDetailModel and the thread id from postModel. Both give back an empty string when the item
 * is not an image, the kind is unknown or any step throws.
 */
package com.garrora.melrinia.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.utils.PicUtil;

import java.util.ArrayList;

public class PostItemModel extends BaseDataProvider {

	/**
	 * Each constant carries a fixed integer code, 0 to 8 in declaration order, which getValue
	 * returns.
	 */
	public enum PostItemTypeEnum {
		THREADTYPE(0), HEADER(1), BUTTOM(2), TEXT(3), IMAGE(4), QUOTE(5), OTHER(
				6), VOTE(7), ACTIVITY(8);
		int value;

		PostItemTypeEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;

		}
	}

	public PostItemTypeEnum itemType;
	public PostDetailModel postDetailModel;
	public ThreadInfoModel theradInfoModel;

	public PostModel postModel;
	/**
	 * 投票帖子的投票数据
	 */
	public ArrayList<PostVoteDetailModel> voteData;
	/**
	 * 活动状态模式
	 */
	public PostActivityModel activityModel;

	public String getImageUrl() {
		String imageUrl = "";
		// For any item type other than IMAGE the method skips all work and returns "".
		if (itemType == PostItemTypeEnum.IMAGE) {
			try {
				// Kind "10" builds the URL from the attTopicPngUrl template using tid and srcid,
				// with "0" in both size slots. A null postDetailModel or postModel throws here;
				// the catch swallows it, so the result stays "".
				if ("10".equals(postDetailModel.type)) {
					imageUrl = String.format(new UrlConfig().attTopicPngUrl,
							postModel.tid, postDetailModel.srcid, "0", "0");
				}
				// Kind "11" stores a ready URL in the text field.
				if ("11".equals(postDetailModel.type)) {
					imageUrl = postDetailModel.text;
				}
			} catch (Exception e) {
			}
		}
		return imageUrl;
	}

	public String getThumbnailUrl(Context context) {
		String imageUrl = "";
		PicUtil picUtil = new PicUtil(context);
		if (itemType == PostItemTypeEnum.IMAGE) {
			try {
				// The 40dp margin is converted to pixels and taken off both screen sides to get
				// the largest size asked for. At density 3 the margin is 120px, so a 1080x1920
				// screen gives maxWidth 960 and maxHeight 1800.
				int jum = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
								.getDisplayMetrics());
				int maxWidth = picUtil.getDisplayMetrics().widthPixels
						- jum;
				int maxHeight = picUtil.getDisplayMetrics().heightPixels
						- jum;
				if ("10".equals(postDetailModel.type)) {
					int width = 0;
					int height = 0;
					// A missing or non-numeric size stays 0, and 0 never triggers the shrink
					// below.
					if (!TextUtils.isEmpty(postDetailModel.width)) {
						try {
							width = Integer.parseInt(postDetailModel.width);
						} catch (Exception e) {
						}
					}
					if (!TextUtils.isEmpty(postDetailModel.height)) {
						try {
							height = Integer.parseInt(postDetailModel.height);
						} catch (Exception e) {
						}
					}
					float padWidth = 0.0F, padHeight = 0.0F;
					// The pad values record how far each side goes past its limit. A 1920px-wide
					// image on the screen above gives padWidth 2.0 and width 960.
					if (width > 0 && width > maxWidth) {
						padWidth = width * 1.0F / (maxWidth * 1.0F);
						width = maxWidth;
					}
					if (height > 0 && height > maxHeight) {
						padHeight = height * 1.0F / (maxHeight * 1.0F);
						height = maxHeight;
					}
					// Only the side that overflows more is kept, and the other is sent as 0. For
					// 1920x1080, padWidth 2.0 beats padHeight 0, so the request is width 960,
					// height 0. When neither side overflows, both pads are 0 and the height is
					// kept.
					if (padWidth > padHeight) {
						height = 0;
					} else {
						width = 0;
					}
					imageUrl = String.format(new UrlConfig().attTopicPngUrl,
							postModel.tid, postDetailModel.srcid, width, height);
				}
				if ("11".equals(postDetailModel.type)) {

					// Kind "11" uses the PicUtil in the util package, not the one created above,
					// and passes only the width limit.
					imageUrl = new com.garrora.melrinia.util.PicUtil(context).getImageUrl(postDetailModel.text,
							maxWidth, 0);
				}
			} catch (Exception e) {
			}
		}
		return imageUrl;
	}

}

/*
 * Holds one piece of post content and turns its type code into a display type and an image
 * address.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.UrlConfig;

/**
 * @Description : 帖子内容详情类
 */
public class PostDetailModel extends BaseDataProvider{
	
	public String text;
	public String type;
	
	public String srcid;// 图片id
	public String size;
	public String width;
	public String height;
	
	@Override
	public String toString() {
		return "PostDetailModel [text=" + text + ", type=" + type + ", size="
				+ size + ", srcid=" + srcid + ", width=" + width + ", height="
				+ height + "]";
	}
	
	/**
	 * A later match overrides an earlier one, and anything unmatched falls back to TEXT. For
	 * example, "0" or null gives TEXT, "1" gives QUOTE, "10" or "11" gives IMAGE, and "20" gives
	 * OTHER.
	 */
	public PostItemModel.PostItemTypeEnum getPostContentTypeEnum(){
		PostItemModel.PostItemTypeEnum  type = PostItemModel.PostItemTypeEnum.TEXT;
		if("0".equals(this.type)){
			type = PostItemModel.PostItemTypeEnum.TEXT;
		}
		if("1".equals(this.type)){
			type = PostItemModel.PostItemTypeEnum.QUOTE;
		}
		if("10".equals(this.type)){
			type = PostItemModel.PostItemTypeEnum.IMAGE;
		}
		
		if("11".equals(this.type)){
			type = PostItemModel.PostItemTypeEnum.IMAGE;
		}
		
		if("20".equals(this.type)){
			type = PostItemModel.PostItemTypeEnum.OTHER;
		}
		return type;
	}

	/**
	 * For type "10" the address is built from UrlConfig's template, filled with tid, srcid, "0"
	 * and "0". For "11" the text itself is the address. Any other type, or any exception while
	 * building, gives the empty string.
	 */
	public String getImageUrl(String tid){
		String url = "";
		try {
			if ("10".equals(this.type) ) {
				url = String.format(new UrlConfig().attTopicPngUrl,tid,this.srcid,"0","0");
			}
			
			if ("11".equals(this.type) ) {
				url = this.text;
			}
		} catch (Exception e) {
		}
		
		return url;
		
		
	}
	
}

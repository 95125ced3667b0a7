/*
 * Response envelope for one NewsInfo; toString prints res but not the inherited status fields.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.NewsInfo;

/**
 * 新闻详情base
 */
public class NewsArticleDetailResponse extends InterfaceResponseBase{

	public NewsInfo res;

	@Override
	public String toString() {
		return "NewsArticleDetailResponse [res=" + res + "]";
	}
	
	
}

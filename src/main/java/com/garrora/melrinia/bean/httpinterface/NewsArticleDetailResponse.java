/*
 * Envelope carrying one NewsInfo article in res; toString embeds that article's own toString text.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.NewsInfo;

/**
 * 服务器获取文章详情请求响应bean
 * 
 * 
 */
public class NewsArticleDetailResponse extends InterfaceResponseBase {

	public NewsInfo res;

	@Override
	public String toString() {
		return "NewsArticleDetailResponse [res=" + res + "]";
	}
}

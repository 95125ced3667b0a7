/*
 * Shared status fields with one NewsInfo as res; toString prints only that payload.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.NewsInfo;

/**
 * 资讯文章详情
 */
public class InquiryDetailResponse extends InterfaceResponseBase{
	
	public NewsInfo res;

	@Override
	public String toString() {
		return "NewsInfo{" +
				"res=" + res +
				'}';
	}
}

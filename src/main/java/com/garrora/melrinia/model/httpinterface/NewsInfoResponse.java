/*
 * Response envelope whose res carries a NewsInfoResponseList.
 */
package com.garrora.melrinia.model.httpinterface;

/**
 * 新闻资讯base
 */
public class NewsInfoResponse extends InterfaceResponseBase{

	public NewsInfoResponseList res;
	
}

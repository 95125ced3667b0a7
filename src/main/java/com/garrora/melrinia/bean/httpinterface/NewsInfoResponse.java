/*
 * Envelope carrying a NewsInfoResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器获取文章列表请求响应bean
 * 
 * 
 */
public class NewsInfoResponse extends InterfaceResponseBase {
	public NewsInfoResponseList res;
}

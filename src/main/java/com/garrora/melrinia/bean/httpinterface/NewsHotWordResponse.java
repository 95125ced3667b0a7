/*
 * Envelope carrying a NewsHotWordResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器获取文章热字响应
 * 
 * 
 */
public class NewsHotWordResponse extends InterfaceResponseBase {

	public NewsHotWordResponseList res;

}

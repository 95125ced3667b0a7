/*
 * Envelope carrying a PostResponseList as res in the shared response envelope.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器获取帖子列表基类请求响应bean
 * 
 * 
 */
public class PostResponse extends InterfaceResponseBase {

	public PostResponseList res;

}

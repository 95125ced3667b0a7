/*
 * Envelope for a MyCommentThreadResponseList; toString shows only res, using that list's own
 * toString.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器回复我的帖子请求响应bean
 * 
 * 
 */
public class MyCommentThreadResponse extends InterfaceResponseBase {

	public MyCommentThreadResponseList res;

	@Override
	public String toString() {
		return "MyCommentThreadResponse [res=" + res + "]";
	}

}

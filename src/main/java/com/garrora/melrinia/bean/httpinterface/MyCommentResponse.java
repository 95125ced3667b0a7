/*
 * Envelope for a MyCommentResponseList; toString shows only res, using that list's own toString.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 服务器我的评论请求响应bean
 * 
 * 
 */
public class MyCommentResponse extends InterfaceResponseBase {

	public MyCommentResponseList res;

	@Override
	public String toString() {
		return "MyCommentResponse [res=" + res + "]";
	}

}

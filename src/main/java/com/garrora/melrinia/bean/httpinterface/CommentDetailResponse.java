/*
 * Extends InterfaceResponseBase with a CommentDetailResponseList payload held in its res field.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 评论详情data
 *
 */
public class CommentDetailResponse  extends InterfaceResponseBase{
	public CommentDetailResponseList res;
}

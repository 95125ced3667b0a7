/*
 * Envelope whose res field carries a PostResponseList with thread info and posts.
 */
package com.melrinia.kyforum.model.httpinterface;

/**
 * 帖子详情的描述信息
 * 
 */
public class PostResponse extends InterfaceResponseBase {

	public PostResponseList res;
}

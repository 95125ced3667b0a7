/*
 * Paged CommentInfo list; toString prints only the list, so skip, total and psize are not shown.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.CommentInfo;

import java.util.ArrayList;

/**
 * 我的评论list
 */
public class MyCommentResponseList extends InterfaceResponseListBase{

	public ArrayList<CommentInfo> list;

	@Override
	public String toString() {
		return "MyCommentResponseList [list=" + list + "]";
	}
	
	
	
}

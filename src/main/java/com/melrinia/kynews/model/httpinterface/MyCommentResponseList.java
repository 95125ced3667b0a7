/*
 * A page of CommentInfo entries; toString shows list but not the inherited paging fields.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.CommentInfo;

import java.util.ArrayList;

public class MyCommentResponseList extends InterfaceResponseListBase{
	
	public ArrayList<CommentInfo> list;

	@Override
	public String toString() {
		return "MyCommentResponseList [list=" + list + "]";
	}
}

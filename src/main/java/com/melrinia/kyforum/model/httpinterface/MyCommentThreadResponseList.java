/*
 * Page of CommentThreadInfo entries; its toString prints only the list, leaving out the inherited
 * paging fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.CommentThreadInfo;

import java.util.ArrayList;

public class MyCommentThreadResponseList extends InterfaceResponseListBase  {
	public ArrayList<CommentThreadInfo> list;
	@Override
	public String toString() {
		return "MyCommentThreadResponseList [list=" + list  + "]";
	}
}

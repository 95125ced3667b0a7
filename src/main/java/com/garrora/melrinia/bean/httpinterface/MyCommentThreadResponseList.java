/*
 * Holds CommentThreadInfo entries; toString prints only list, so any inherited list base fields
 * never appear.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommentThreadInfo;

import java.util.ArrayList;

public class MyCommentThreadResponseList extends InterfaceResponseListBase {

	public ArrayList<CommentThreadInfo> list;

	@Override
	public String toString() {
		return "MyCommentThreadResponseList [list=" + list + "]";
	}

}

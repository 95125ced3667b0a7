/*
 * Holds CommentInfo entries; toString prints only list, so inherited base fields stay out of the
 * text.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommentInfo;

import java.util.ArrayList;

public class MyCommentResponseList extends InterfaceResponseListBase {

	public ArrayList<CommentInfo> list;

	@Override
	public String toString() {
		return "MyCommentResponseList [list=" + list + "]";
	}

}

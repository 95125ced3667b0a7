/*
 * A page of CommentReplyInfo items plus one separate info entry, with skip, total and psize
 * inherited as strings.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.CommentReplyInfo;

import java.util.ArrayList;

public class CommentDetailResponseList extends InterfaceResponseListBase{
	
	public ArrayList<CommentReplyInfo> list;
	public CommentReplyInfo info;
}

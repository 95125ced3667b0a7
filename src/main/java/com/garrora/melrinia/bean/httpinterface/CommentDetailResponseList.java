/*
 * Holds a CommentReplyInfo list plus a separate single info entry; both start out null.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommentReplyInfo;

import java.util.ArrayList;

public class CommentDetailResponseList extends InterfaceResponseListBase{
	public ArrayList<CommentReplyInfo> list;
	public CommentReplyInfo info;
	
}

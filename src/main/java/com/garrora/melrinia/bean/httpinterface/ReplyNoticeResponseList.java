/*
 * Replies-to-me payload: a list of PostReplyModel entries plus from_num, alongside the inherited
 * list fields.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.PostReplyModel;

import java.util.ArrayList;

/**
 * 回复我的
 */
public class ReplyNoticeResponseList extends InterfaceResponseListBase {

	public ArrayList<PostReplyModel> list;
	public int from_num;
}

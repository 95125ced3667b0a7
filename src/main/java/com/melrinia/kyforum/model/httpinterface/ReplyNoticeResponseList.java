/*
 * Page of reply models plus from_num, which is kept as an int, unlike the inherited paging fields,
 * which are strings.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.PostReplyModel;

import java.util.ArrayList;

public class ReplyNoticeResponseList extends InterfaceResponseListBase {
    public ArrayList<PostReplyModel> list;
	public int from_num;

}

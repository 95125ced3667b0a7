/*
 * Comment notice payload: a list of NewsReplyNoteiceModel items plus whatever
 * InterfaceResponseListBase adds.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.NewsReplyNoteiceModel;

import java.util.ArrayList;

/**
 * 评论我的列表返回
 *
 */
public class NewsReplyNoticeResponseList extends InterfaceResponseListBase {

    public ArrayList<NewsReplyNoteiceModel> list;
}

/*
 * A page of NewsReplyNoteiceModel entries, with skip, total and psize inherited as strings.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.NewsReplyNoteiceModel;

import java.util.ArrayList;

public class NewsReplyNoticeResponseList extends InterfaceResponseListBase {

	public ArrayList<NewsReplyNoteiceModel> list;
}

/*
 * Thread list page: thread models, one forum's info, a board list of forums, category entries,
 * NewsExtendModel extension entries and an isadmin string, added to the inherited paging fields.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.ThreadModel;

import java.util.ArrayList;

public class ThreadResponseList extends InterfaceResponseListBase {

    public ArrayList<ThreadModel> list;
    public ForumModel info;
    public ArrayList<ForumModel> board;
    public ArrayList<CommonListType> cate;
    public ArrayList<NewsExtendModel> extend;
	/**
	 * 是否是管理员
	 */
	public String isadmin;

	/**
	 * Prints list, info, cate, extend and isadmin; board and the inherited paging fields are left
	 * out.
	 */
	@Override
	public String toString() {
		return "ThreadResponseList{" +
				"list=" + list +
				", info=" + info +
				", cate=" + cate +
				", extend=" + extend +
				", isadmin='" + isadmin + '\'' +
				'}';
	}
}

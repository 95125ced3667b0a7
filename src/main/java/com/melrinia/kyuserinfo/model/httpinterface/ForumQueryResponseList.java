/*
 * Forum query page with a main list, a separate recommended list and an isadmin string; getList
 * returns only the main list.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

import com.melrinia.kylogin.model.ForumModel;

import java.util.ArrayList;

/**
 * The Class ForumQueryResponseList.
 */
public class ForumQueryResponseList extends InterfaceResponseListBase {
	public ArrayList<ForumModel> list;
	public ArrayList<ForumModel> recommend; // 推荐 实体

	public String isadmin;

	public ArrayList<ForumModel> getList() {
		return list;
	}

}

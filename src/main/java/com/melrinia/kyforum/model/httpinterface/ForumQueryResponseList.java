/*
 * Forum query page with a main forum list, a recommend list and an isadmin string; getList returns
 * the same list field.
 */
package com.melrinia.kyforum.model.httpinterface;

import com.melrinia.kyforum.model.ForumModel;

import java.util.ArrayList;

public class ForumQueryResponseList extends InterfaceResponseListBase {

	public ArrayList<ForumModel> getList() {
		return list;
	}

	public ArrayList<ForumModel> list;
	public ArrayList<ForumModel> recommend;
	public String isadmin;
}

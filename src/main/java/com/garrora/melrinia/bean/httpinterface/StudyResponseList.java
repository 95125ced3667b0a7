/*
 * Study list payload holding NewsFilterModel entries plus one NewsExtendModel in extend. toString
 * prints both fields, list first.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.NewsFilterModel;

import java.util.ArrayList;

public class StudyResponseList extends InterfaceResponseListBase {

	public ArrayList<NewsFilterModel> list;
	public NewsExtendModel extend;

	@Override
	public String toString() {
		return "StudyResponseList [list=" + list + ", extend=" + extend + "]";
	}

}

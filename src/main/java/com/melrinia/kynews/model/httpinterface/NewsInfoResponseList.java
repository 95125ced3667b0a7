/*
 * A page of NewsInfo items with a separate cate list of CommonListType; toString prints both lists
 * but no paging fields.
 */
package com.melrinia.kynews.model.httpinterface;

import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.NewsInfo;

import java.util.ArrayList;

public class NewsInfoResponseList extends InterfaceResponseListBase {

	public ArrayList<NewsInfo> list;
	public ArrayList<CommonListType> cate;

	@Override
	public String toString() {
		return "NewsInfoResponseList [list=" + list + ", cate=" + cate + "]";
	}
}

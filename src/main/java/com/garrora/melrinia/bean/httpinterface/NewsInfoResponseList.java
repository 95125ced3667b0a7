/*
 * Article page payload: list holds NewsInfo entries, loop holds NewsLoopInfo items and cate holds
 * CommonListType entries. toString prints all three in that order.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.NewsLoopInfo;

import java.util.ArrayList;

public class NewsInfoResponseList extends InterfaceResponseListBase {

	public ArrayList<NewsInfo> list;
	public ArrayList<NewsLoopInfo> loop;
	public ArrayList<CommonListType> cate;

	@Override
	public String toString() {
		return "NewsInfoResponseList [list=" + list + ", loop=" + loop
				+ ", cate=" + cate + "]";
	}

}

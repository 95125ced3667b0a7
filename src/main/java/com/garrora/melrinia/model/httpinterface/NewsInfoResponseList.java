/*
 * Paged payload holding two separate lists, NewsInfo items and NewsLoopInfo items; toString prints
 * both but not the paging fields.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.NewsLoopInfo;

import java.util.ArrayList;

/**
 * 新闻资讯list
 */
public class NewsInfoResponseList extends InterfaceResponseListBase{

	public ArrayList<NewsInfo> list;
	public ArrayList<NewsLoopInfo> loop;
	
	@Override
	public String toString() {
		return "NewsInfoResponseList [list=" + list + ", loop=" + loop + "]";
	}
	
	
	
}

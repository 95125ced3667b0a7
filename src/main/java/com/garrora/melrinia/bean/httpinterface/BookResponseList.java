/*
 * Holds the book listing payload: a list of top strings and two lists of NewsFilterModel entries,
 * all printed together by toString.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.NewsFilterModel;

import java.util.ArrayList;

public class BookResponseList extends InterfaceResponseListBase {
	public ArrayList<String> top;// 头部广告
	public ArrayList<NewsFilterModel> list;// 热销专业
	public ArrayList<NewsFilterModel> school;// 热销学校

	@Override
	public String toString() {
		return "BookResponseList [top=" + top + ", list=" + list + ", school=" + school + "]";
	}
}

/*
 * One page of adjustment news. The paging fields come from its base class, and the page also
 * carries the subscription and notice flags.
 */
package com.melrinia.kyadjust.model.httpinterface;

import com.melrinia.kyadjust.model.NewsInfo;

import java.util.ArrayList;

/**
 * @category 调剂信息列表
 */

public class AdjustInfoListResponseList extends InterfaceResponseListBase {
	public ArrayList<NewsInfo> list;
	/**
	 * 是否订阅
	 */
	public int dingyue;
	/**
	 * 是否通知
	 */
	public int notice;
}

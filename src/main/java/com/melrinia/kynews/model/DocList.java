package com.melrinia.kynews.model;

import com.melrinia.kynews.model.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

/**
 * Filter option groups plus the result list; each field stays null unless assigned.
 */
public class DocList extends InterfaceResponseListBase {
	/**
	 * list : 下载列表
	 * category : 专业
	 * feetype : 费用
	 * year : 年份
	 * schid : 学校
	 * order : 排序
	 */
	public ArrayList<DocListTagModel> category;
	public ArrayList<DocListTagModel> schid;
	public ArrayList<DocListTagModel> year;
	public ArrayList<DocListTagModel> order;
	public ArrayList<DocListTagModel> feetype;
	public ArrayList<DownloadModel> list;
}

/*
 * Holds one entry in the question list: category, section and set ids plus a title.
 */
package com.garrora.melrinia.bean;

/**
 * 试题列表的每一项对象
 */
public class ExamPointBean extends BaseDataProvider{
	
	public ExamPointBean(){
		super();
	}

	public String bid;//大类id
	public String cid;
	public String nid;
	public String sid;
	public String title;
}

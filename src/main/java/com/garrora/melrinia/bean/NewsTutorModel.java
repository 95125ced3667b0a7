/*
 * Name, picture and link of one entry, all strings.
 */
package com.garrora.melrinia.bean;

/**
 * 考试大纲/导师推荐（同）实体
 */
public class NewsTutorModel extends BaseDataProvider {

	public String name;
	public String onpic;
	public String url;

}

/*
 * Serializable entry for an adjustment news list, carried inside AdjustInfoListResponseList. Text,
 * ids and counts such as hits and comments arrive as strings. Flags and counters such as
 * coll_state, dingyue, isauth, tops, persons, isschool and tiaoji are ints.
 */
package com.melrinia.kyadjust.model;

public class NewsInfo extends BaseDataProvider {
	public String id;
	public String sid;
	public String cid;
	public String title;
	public String intro;
	public String copyfrom;
	public String hits;
	public String ctime;
	public String onpic;
	public String content;
	public int coll_state;
	public String comments;
	public String cname;
	public String target;
	public String url;
	public String schid;
	public String schname;
	public String icon;
	public int index;
	public String isbook;
	public String author;
	public String publish;
	public String area;
	public String topimg;
	/**
	 * 是否订阅
	 */
	public int dingyue;
	public int isauth;
	public int tops;
	//读书列表
	public int persons;
	//1:学校；0：非学校
	public int isschool;
	//0：不是调剂；1：是调剂
	public int tiaoji;


	/**
	 * Lists every field up to tops and wraps tops in quotes even though it is an int; persons,
	 * isschool and tiaoji are left out.
	 */
	@Override
	public String toString() {
		return "NewsInfo{" +
				"id='" + id + '\'' +
				", sid='" + sid + '\'' +
				", cid='" + cid + '\'' +
				", title='" + title + '\'' +
				", intro='" + intro + '\'' +
				", copyfrom='" + copyfrom + '\'' +
				", hits='" + hits + '\'' +
				", ctime='" + ctime + '\'' +
				", onpic='" + onpic + '\'' +
				", content='" + content + '\'' +
				", coll_state=" + coll_state +
				", comments='" + comments + '\'' +
				", cname='" + cname + '\'' +
				", target='" + target + '\'' +
				", url='" + url + '\'' +
				", schid='" + schid + '\'' +
				", schname='" + schname + '\'' +
				", icon='" + icon + '\'' +
				", index=" + index +
				", isbook='" + isbook + '\'' +
				", author='" + author + '\'' +
				", publish='" + publish + '\'' +
				", area='" + area + '\'' +
				", dingyue=" + dingyue +
				", isauth=" + isauth +
				", tops='" + tops + '\'' +
				'}';
	}
}

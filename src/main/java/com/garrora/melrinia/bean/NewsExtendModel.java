/*
 * Header data for a news item. img, url and showtime start as empty strings and the rest start as
 * null.
 */
package com.garrora.melrinia.bean;

/**
 * 新闻详情页(标题)
 */
public class NewsExtendModel extends BaseDataProvider {

	public String id;
	public String type;
	public String img = "";
	public String title;
	public String intro;
	public String url = "";
	public String name;
	public String ctime;
	public String comments;
	public String showtime="";

	/**
	 * showtime is not included in this output.
	 */
	@Override
	public String toString() {
		return "NewsExtendModel [id=" + id + ", type=" + type + ", img=" + img
				+ ", title=" + title + ", intro=" + intro + ", url=" + url
				+ ", name=" + name + ", ctime=" + ctime + ", comments="
				+ comments + "]";
	}

}

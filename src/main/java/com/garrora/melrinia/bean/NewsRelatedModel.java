/*
 * Related entry of id, title and ctime; toString prints all three.
 */
package com.garrora.melrinia.bean;

/**
 * 新闻详情页最底端推荐列表实体
 */
public class NewsRelatedModel extends BaseDataProvider {
	public String id;
	public String title;
	public String ctime;

	@Override
	public String toString() {
		return "NewsRelatedModel [id=" + id + ", title=" + title + ", ctime="
				+ ctime + "]";
	}

}

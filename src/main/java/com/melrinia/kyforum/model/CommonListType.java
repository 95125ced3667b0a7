/*
 * Data holder for a category list entry: server fields plus two client-side display flags.
 * toString prints every field.
 */
package com.melrinia.kyforum.model;

public class CommonListType extends BaseDataProvider{

	public String id;
	public String name;
	public String total;// 版块分类数量
	public String url;
	public String pid;
	public String icon;
	public int positon;
	public String newest_id;
	/**
	 * These extra flags start false and hold display state on the client, apart from the string
	 * fields filled by the server.
	 */
	public boolean isSelected = false;// 高亮附加属性
	public boolean isHaveNew = false;// 是否有新品附加属性
	public String hcate;// 是否高亮
	public String type;// 是否有更多属性

	@Override
	public String toString() {
		return "CommonListType{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", total='" + total + '\'' +
				", url='" + url + '\'' +
				", pid='" + pid + '\'' +
				", icon='" + icon + '\'' +
				", positon=" + positon +
				", newest_id='" + newest_id + '\'' +
				", isSelected=" + isSelected +
				", isHaveNew=" + isHaveNew +
				", hcate='" + hcate + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}

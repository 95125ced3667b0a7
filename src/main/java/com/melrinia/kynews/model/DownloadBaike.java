/*
 * Data holder for encyclopedia-style information shown with a download listing.
 */
package com.melrinia.kynews.model;

public class DownloadBaike extends BaseDataProvider {

	public String pic;
	public String name;
	public String desc;
	public String url;
	/**
	 * 相关推荐文字
	 */
	public String followdesc;

	/**
	 * The summary leaves out followdesc, the recommendation text.
	 */
	@Override
	public String toString() {
		return "DownloadBaike{" +
				"pic='" + pic + '\'' +
				", name='" + name + '\'' +
				", desc='" + desc + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}

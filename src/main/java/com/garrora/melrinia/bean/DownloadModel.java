/*
 * One downloadable entry with id, title, url, image and creation time kept as text, plus an int
 * type.
 */
package com.garrora.melrinia.bean;

public class DownloadModel extends BaseDataProvider{
	
	public String id;
	
	public String title;
	
	public int type;
	
	public String url;
	
	public String img;
	
	public String ctime;

	/**
	 * Prints every field in declaration order, for logging.
	 */
	@Override
	public String toString() {
		return "DownloadModel{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", type=" + type +
				", url='" + url + '\'' +
				", img='" + img + '\'' +
				", ctime='" + ctime + '\'' +
				'}';
	}
}

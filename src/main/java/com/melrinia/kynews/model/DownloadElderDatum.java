/*
 * Data holder for one senior entry in a download listing, with its uploader, price and jump link.
 */
package com.melrinia.kynews.model;

public class DownloadElderDatum extends BaseDataProvider{

	/**
	 * Static sentinel string shared by every instance rather than stored in each object.
	 */
	public static String NULL_VALUE = "-1_NULL_VALUE";

	/**
	 * 讲座id
	 */
	public String id;

	/**
	 * 讲座名称
	 */
	public String name;

	/**
	 * 作者(服务)标识
	 */
	public int picid;

	public String subname;

	public String types;

	/**
	 * 上传人头像
	 */
	public String uicon;

	/**
	 * 上传用户名
	 */
	public String uname;

	/**
	 * 收费金额
	 */
	public String price;

	/**
	 * 地址,页面跳转链接
	 */
	public String url;


	/**
	 * picid is printed inside quotes even though it is an int, and url is left out.
	 */
	@Override
	public String toString() {
		return "DownloadElderDatum{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", picid='" + picid + '\'' +
				", subname='" + subname + '\'' +
				", types='" + types + '\'' +
				", uicon='" + uicon + '\'' +
				", uname='" + uname + '\'' +
				", price='" + price + '\'' +
				'}';
	}
}

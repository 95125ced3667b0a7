package com.garrora.melrinia.model;

/**
 * app信息实体类
 */
public class AppInfo {

	/**
	 * No base class here, so unlike most models this is not Serializable.
	 */
	public String id;
	public String intro;//简介
	public String name;//名称
	public String url;//下载地址
	
	
}

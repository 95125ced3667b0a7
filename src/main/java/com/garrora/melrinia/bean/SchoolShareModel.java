package com.garrora.melrinia.bean;

/**
 * @Description : 分享信息
 */
public class SchoolShareModel {

	//分享的内容
	public String intro ;
	//标题
	public String title ;
	//url
	public String url ;
	
}

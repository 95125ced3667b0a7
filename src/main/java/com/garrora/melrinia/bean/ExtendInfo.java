package com.garrora.melrinia.bean;

public class ExtendInfo extends BaseDataProvider {

	/**
	 * The numeric-looking fields here are all held as String.
	 */
	public String id;//学校ID
	public String img;//关注图片
	public String title;//关注标题
	public String type;//关注类型：school学校关注 course课程关注
	public String url;//关注链接地址
}

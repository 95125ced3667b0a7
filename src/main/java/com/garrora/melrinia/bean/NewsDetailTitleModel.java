/*
 * Title item pairing an int icon with a name, both set in the constructor.
 */
package com.garrora.melrinia.bean;

/**
 * 新闻详情页标题数据（图标和名称）
 */
public class NewsDetailTitleModel extends BaseDataProvider {
	public int icon;
	public String name;

	public NewsDetailTitleModel(int i,String n){
		icon=i;
		name=n;
	}

}

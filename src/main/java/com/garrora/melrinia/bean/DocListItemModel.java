/*
 * One row of a document list, with its prices kept as text; it extends BaseDataProvider.
 */
package com.garrora.melrinia.bean;

public class DocListItemModel extends BaseDataProvider{

	public String id;
	
	public String title;
	
	public String icon;
	
	public String hits;
	
	public String img;
	
	public String url;
	
	public String showprice;
	
	public String realprice;
}

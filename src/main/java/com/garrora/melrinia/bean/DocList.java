/*
 * Groups a document list page: three tag lists for the filters, plus the item list.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class DocList {
	
	public List<DocListTagModel> category;
	
	public List<DocListTagModel> order;
	
	public List<DocListTagModel> feetype;
	
	public List<DocListItemModel> list;
}

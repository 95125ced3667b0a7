/*
 * One page of coin records. The paging fields are strings that default to empty; list stays null
 * until assigned.
 */
package com.garrora.melrinia.bean;

import java.util.List;

/**
 * 金币明细列表
 */
public class CreditListModel  extends BaseDataProvider{
	public String skip = "";
    public String total = "";
    public String psize = "";
    public List<CreditListModelItem> list;
	
}

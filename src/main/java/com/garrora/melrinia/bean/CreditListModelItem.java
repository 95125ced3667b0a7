/*
 * One coin record, with all four fields defaulting to empty strings.
 */
package com.garrora.melrinia.bean;

public class CreditListModelItem extends BaseDataProvider {
	public String id = "";
	public String title = "";
	public String credit = "";
	public String time = "";

}

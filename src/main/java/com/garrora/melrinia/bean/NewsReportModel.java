/*
 * Per-year record of regnum and sucnum, all kept as strings.
 */
package com.garrora.melrinia.bean;

/**
 * 招生简章实体
 */
public class NewsReportModel extends BaseDataProvider {

	public String year;
	public String regnum;
	public String sucnum;

}

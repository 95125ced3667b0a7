/*
 * Data holder for three string values: regnum, sucnum and year.
 */
package com.melrinia.kynews.model;

public class NewsReportModel extends BaseDataProvider {

	public String regnum;
	public String sucnum;
	public String year;
}

/*
 * Recommendation entry. Every field starts as an empty string, not null.
 */
package com.garrora.melrinia.bean;

public class RecommendedModel extends BaseDataProvider {
	public String id = "";
	public String title = "";
	public String intro = "";
	public String pic = "";
	public String type = "";
	public String url = "";
	public String newurl = "";
}

/*
 * Data holder for share content: intro, title and url strings.
 */
package com.melrinia.kynews.model;

public class SchoolShareModel {
	/**
	 * {"intro":"2","title":"1","url":""}
	 */
	public String intro;
	public String title;
	public String url;
}

package com.garrora.melrinia.bean.httpinterface;

/**
 * All three fields are Strings.
 */
public class QuestionSecondForListItemResponse {
	public String id;//"id": "id",
	public String title;//"title": "标题",
	public String url;//"url": "地址"
}

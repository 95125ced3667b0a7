/*
 * Feedback item with its reply; ctime is a long.
 */
package com.garrora.melrinia.bean;

public class SuggestionItemModel extends BaseDataProvider {

	public String id;
	public String content;
	public String reply;
	public long ctime;
	@Override
	public String toString() {
		return "SuggestionItemModel [id=" + id + ", content=" + content
				+ ", reply=" + reply + ", ctime=" + ctime + "]";
	}
	
	
}

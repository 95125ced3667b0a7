/*
 * Serializable feedback record pairing content with a reply; ctime is kept as a long, and toString
 * prints every field.
 */
package com.melrinia.kyucenter.model;

public class SuggestionItemModel extends BaseDataProvider{

	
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

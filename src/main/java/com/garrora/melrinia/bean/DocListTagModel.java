/*
 * A filter tag with a title and an id; the two-argument constructor leaves num null.
 */
package com.garrora.melrinia.bean;

public class DocListTagModel {
	
	public DocListTagModel(){}
	
	public DocListTagModel(String title, String id){
		this.title = title;
		this.id = id;
	}

	public String title;
	
	public String id;
	
	public String num;
}

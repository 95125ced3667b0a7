/*
 * Holds one user-shared item: name, title, picture, intro and like count, all defaulting to empty.
 */
package com.garrora.melrinia.bean;

public class DiyModel extends BaseDataProvider{
	public String name = "";
	public String title = "";
	public String pic = "";
	public String intro = "";
	public String likes = "";
	
}

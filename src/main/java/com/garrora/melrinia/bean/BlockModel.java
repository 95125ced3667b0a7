/*
 * Holds a block's id, name, image and introduction text.
 */
package com.garrora.melrinia.bean;

public class BlockModel extends BaseDataProvider {
	public String id;
	public String name;
	public String img;
	public String intro;
	
	
	
}

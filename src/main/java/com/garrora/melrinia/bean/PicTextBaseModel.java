/*
 * Holds one mixed text-and-picture item: a type, a value and a picture size.
 */
package com.garrora.melrinia.bean;

/**
 * @Description : 图文混排基类
 */
public class PicTextBaseModel extends BaseDataProvider {
	
	public String type;
	public String value;

	//图文混排是图片时的宽度和高度，其它混排时，值为0
	public int w;
	public int h;
	
	/**
	 * The output shows only type and value, leaving out w and h.
	 */
	@Override
	public String toString() {
		return "PicTextBaseModel{" +
				"type='" + type + '\'' +
				", value='" + value + '\'' +
				'}';
	}
}

/*
 * Describes the good being bought; isaddr set to 1 means a shipping address must be filled in.
 */
package com.garrora.melrinia.bean;

public class GoodInfoGoods {

	public String title;
	
	public String price;
	
	public String gid;
	
	public String tid;
	
	public int isaddr;//1需要填地址

	/**
	 * Includes every field, for logging.
	 */
	@Override
	public String toString() {
		return "GoodInfoGoods{" +
				"title='" + title + '\'' +
				", price='" + price + '\'' +
				", gid='" + gid + '\'' +
				", tid='" + tid + '\'' +
				", isaddr=" + isaddr +
				'}';
	}
}

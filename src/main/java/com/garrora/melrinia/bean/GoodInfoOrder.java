/*
 * An order with its serial string sn and a state that can hold back buying.
 */
package com.garrora.melrinia.bean;

public class GoodInfoOrder {

	public String sn;
	
	/** 1=审核中限制购买，0无限制 */
	public String state;
}

/*
 * A coupon with its id and its price, both kept as strings.
 */
package com.garrora.melrinia.bean;

public class GoodInfoCoupon {

	public String id;
	
	public String price;
}

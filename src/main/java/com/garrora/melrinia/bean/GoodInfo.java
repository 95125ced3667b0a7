/*
 * Bundles the goods, order and coupon parts of one purchase response.
 */
package com.garrora.melrinia.bean;

public class GoodInfo {

	public GoodInfoGoods good;
	
	public CourseOrderModel orderinfo;
	
	public GoodInfoCoupon coupon;
}

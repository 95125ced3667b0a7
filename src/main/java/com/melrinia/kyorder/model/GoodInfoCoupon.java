package com.melrinia.kyorder.model;

/**
 * Price is kept as text and must be parsed before any arithmetic.
 */
public class GoodInfoCoupon {
    //优惠券 id
    public String id;
    //优惠价格
    public String price;
}

/*
 * Payload grouping an order's base info, its coupon and its main good.
 */
package com.melrinia.kyorder.model;

public class GoodInfo {
    //订单基本信息
    public CourseOrderModel orderinfo;
    // 优惠券
    public GoodInfoCoupon coupon;
    //主商品
    public GoodInfoGoods good;
}

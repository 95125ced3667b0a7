/*
 * Holds a CouponBeanList in a public res field, plus the inherited base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.CouponBeanList;

/**
 * 获取优惠券列表返回值
 */
public class CouponResponse extends InterfaceResponseBase {

    public CouponBeanList res;
}

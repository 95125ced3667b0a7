/*
 * Holds one CouponBean in a public res field, plus the inherited base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.CouponBean;

/**
 * 添加优惠券返回值
 */
public class CouponAddResponse extends InterfaceResponseBase{

    public CouponBean res;
}

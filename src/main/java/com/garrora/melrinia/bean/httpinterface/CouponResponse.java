/*
 * Response type whose res field holds one CouponBeanList object as its payload.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CouponBeanList;

/**
 * 我的优惠券列表
 */

public class CouponResponse extends InterfaceResponseBase {
    public CouponBeanList res;
}

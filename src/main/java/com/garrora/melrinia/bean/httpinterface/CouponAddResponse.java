/*
 * Response type whose res is a CouponBean taken from the kyorder model package.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.melrinia.kyorder.model.CouponBean;

/**
 * 优惠券使用后返回结果
 */
public class CouponAddResponse extends InterfaceResponseBase {
    public CouponBean res;
}

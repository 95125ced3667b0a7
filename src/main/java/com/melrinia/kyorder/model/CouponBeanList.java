/*
 * Coupon list response that adds coupon entries and a notice to the shared list response base.
 */
package com.melrinia.kyorder.model;

import com.melrinia.kyorder.model.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class CouponBeanList extends InterfaceResponseListBase {
    public ArrayList<CouponBean> list;
    public CouponNotice notice;
}

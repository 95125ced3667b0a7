/*
 * Notice carried by the coupon list response, holding a name and a url.
 */
package com.melrinia.kyorder.model;

public class CouponNotice {
    public String name;
    public String url;
}

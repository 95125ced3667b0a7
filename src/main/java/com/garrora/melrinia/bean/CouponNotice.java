/*
 * Name and url pair, both null until assigned; there is no toString override.
 */
package com.garrora.melrinia.bean;

public class CouponNotice {
    public String name;
    public String url;
}

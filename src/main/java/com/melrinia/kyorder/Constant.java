/*
 * Holds the order module's request URL templates, each built on the shared base URL. The %n$s
 * placeholders are positional for String.format, so callers must pass arguments in that order.
 */
package com.melrinia.kyorder;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
    /**
     * Eight spaces; a static, non-final field, so it can be reassigned.
     */
    public static String BLANK = "        ";

    /**
     * Takes three arguments in order: the order id, type and apptype.
     */
    public String INTERFACE_URL_GET_ORDERINFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/info?order_id=%1$s&type=%2$s&apptype=%3$s";
    public String INTERFACE_URL_GET_ORDER_INFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/get?ordersn=%1$s&ordertype=%2$s";
    /**
     * Takes the status and the skip offset; the page size is fixed at 20 in the URL.
     */
    public String INTERFACE_URL_GET_COURSE_MYORDER_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/list?status=%1$s&skip=%2$s&psize=20";
    public String INTERFACE_URL_POST_COURSE_MYORDER = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/add?";
    public String INTERFACE_URL_COUPON_LIST = BaseUrlConstant.INTERFACE_URL_BASE + "/user/coupons/list";
    public String INTERFACE_URL_COUPON_ADD = BaseUrlConstant.INTERFACE_URL_BASE + "/user/coupons/add";
    public String INTERFACE_URL_ORDER_CANCLE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/cancel";
    public String INTERFACE_URL_ORDER_GOOD_INFO = BaseUrlConstant.INTERFACE_URL_BASE + "/user/order/goodinfo";
}

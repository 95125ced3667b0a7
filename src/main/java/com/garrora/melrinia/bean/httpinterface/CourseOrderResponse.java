/*
 * Response type whose res field holds a CourseOrderListModel of orders.
 */
package com.garrora.melrinia.bean.httpinterface;

/**
 * 订单列表
 */

public class CourseOrderResponse extends InterfaceResponseBase {
    public CourseOrderListModel res ;
}

/*
 * Response type whose res field holds one CourseOrderModel for a single order.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseOrderModel;

/**
 * 课程订单详情
 */
public class CourseOrderInfoResponse extends InterfaceResponseBase {
    public CourseOrderModel res ;
}

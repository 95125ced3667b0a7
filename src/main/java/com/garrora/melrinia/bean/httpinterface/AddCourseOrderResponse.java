/*
 * Extends InterfaceResponseBase and carries the new order as a CourseOrderModel in res.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseOrderModel;

/**
 * 创建订单
 * 返回的信息
 */
public class AddCourseOrderResponse extends InterfaceResponseBase {
    public CourseOrderModel res ;
}

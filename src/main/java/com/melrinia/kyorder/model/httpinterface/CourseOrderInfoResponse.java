/*
 * Holds one CourseOrderModel in a public res field, plus the inherited base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.CourseOrderModel;

/**
 * 微课订单详情的返回信息
 */
public class CourseOrderInfoResponse extends InterfaceResponseBase {
    public CourseOrderModel res;
}

/*
 * Holds a paged CourseOrderListModel in res, plus the inherited base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

public class CourseOrderResponse extends InterfaceResponseBase {
    public CourseOrderListModel res;

}

/*
 * Holds a CourseOrderModel in a public res field on top of the shared base fields.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.CourseOrderModel;

public class AddCourseOrderResponse extends InterfaceResponseBase {

    public CourseOrderModel res;
}

/*
 * Adds a CourseOrderModel list to the String paging fields of InterfaceResponseListBase.
 */
package com.melrinia.kyorder.model.httpinterface;

import com.melrinia.kyorder.model.CourseOrderModel;

import java.util.List;

public class CourseOrderListModel extends InterfaceResponseListBase {
    public List<CourseOrderModel> list;
}

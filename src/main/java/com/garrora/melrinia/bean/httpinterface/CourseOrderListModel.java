/*
 * InterfaceResponseListBase subclass whose list is declared as java.util.List of CourseOrderModel,
 * not ArrayList.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseOrderModel;

import java.util.List;

public class CourseOrderListModel extends InterfaceResponseListBase {
    public List<CourseOrderModel> list;
}

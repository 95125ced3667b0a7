/*
 * Here res is a bare ArrayList of CourseTableModel rather than an InterfaceResponseListBase
 * subclass.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseTableModel;

import java.util.ArrayList;

/**
 *
 * 课程表返回数据
 *
 */
public class CourseTableResponse extends InterfaceResponseBase {
    public ArrayList<CourseTableModel> res ;
}

/*
 * InterfaceResponseListBase subclass holding CourseTableModel entries in list; CourseTableResponse
 * does not use it for res.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseTableModel;

import java.util.ArrayList;

/**
 * 课程表消息数据
 */

public class CourseTableResponseList extends InterfaceResponseListBase {
    public ArrayList<CourseTableModel> list ;
}

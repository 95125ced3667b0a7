/*
 * Holds an int max beside a list of CourseSubModel entries; max reads 0 when nothing sets it.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseSubModel;

import java.util.ArrayList;

/**
 * 报名科目
 *
 */

public class CourseSubResponseList extends InterfaceResponseListBase {
    public int max ;
    public ArrayList<CourseSubModel> list ;
}

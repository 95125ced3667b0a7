/*
 * Paged list of course entries that adds a list to the skip, total and psize fields.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.CourseTableModel;

import java.util.ArrayList;

public class CourseTableResponseList extends InterfaceResponseListBase {

    public  ArrayList<CourseTableModel> list;

}

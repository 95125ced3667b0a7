/*
 * Response wrapper whose res field is a list of course entries.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.CourseTableModel;

import java.util.ArrayList;

public class CourseTableResponse extends InterfaceResponseBase {

    public  ArrayList<CourseTableModel> res;

}

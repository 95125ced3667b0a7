/*
 * Course list plus an int max, which the course screen does not read.
 */
package com.melrinia.kyadjust.model.httpinterface;

import com.melrinia.kyadjust.model.CourseSubModel;

import java.util.ArrayList;

public class CourseSubResponseList extends InterfaceResponseListBase {
	public ArrayList<CourseSubModel> list;
	public int max;
}

/*
 * Response wrapper whose res field holds the course list read by the course screen.
 */
package com.melrinia.kyadjust.model.httpinterface;

public class CourseSubResponse extends InterfaceResponseBase {
	public CourseSubResponseList res;
}

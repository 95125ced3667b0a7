/*
 * Puts a LearnCourseListResponse under res, on top of the InterfaceResponseListBase fields.
 */
package com.garrora.melrinia.bean.httpinterface;

public class LearnCourseResponse extends InterfaceResponseListBase{
	public LearnCourseListResponse res;
}

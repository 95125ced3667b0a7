/*
 * InterfaceResponseListBase subclass that keeps CourseExamPoint entries in list, the same element
 * type that CourseExamPointResponseList uses.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.CourseExamPoint;

import java.util.ArrayList;

/**
 * 获取知识点(考点)的列表
 */
public class CollectionExampointResponseList extends
		InterfaceResponseListBase {
	public ArrayList<CourseExamPoint> list;

}

/*
 * List payload that adds a title string to its LearnCourseModel entries.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.LearnCourseModel;

import java.util.List;

public class LearnCourseListResponse  extends InterfaceResponseListBase{
	public String title;
	public List<LearnCourseModel> list;
}

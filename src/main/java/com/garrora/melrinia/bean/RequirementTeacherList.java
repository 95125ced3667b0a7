/*
 * Paged teacher-response list that adds an item list to InterfaceResponseListBase.
 */
package com.garrora.melrinia.bean;

import com.garrora.melrinia.bean.httpinterface.InterfaceResponseListBase;

import java.util.ArrayList;

public class RequirementTeacherList extends InterfaceResponseListBase{
	public ArrayList<RequirementTeacherItem> list;
}

/*
 * List payload holding AppInfo entries in an ArrayList named list.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.AppInfo;

import java.util.ArrayList;

public class RecommendedAppResponseList extends InterfaceResponseListBase{
	public ArrayList<AppInfo> list;
}

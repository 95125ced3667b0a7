/*
 * Paged AppInfo list, adding the list to the inherited paging strings.
 */
package com.garrora.melrinia.model.httpinterface;

import com.garrora.melrinia.model.AppInfo;

import java.util.ArrayList;

/**
 * 推荐app
 */
public class RecommendedAppResponseList extends InterfaceResponseListBase{

	public ArrayList<AppInfo> list;
	
}

/*
 * Hot words arrive as plain strings in list, not as model objects.
 */
package com.garrora.melrinia.bean.httpinterface;

import java.util.ArrayList;

public class NewsHotWordResponseList extends InterfaceResponseListBase {
	
	public ArrayList<String> list;
	
}

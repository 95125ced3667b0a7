/*
 * A page whose list holds bare strings rather than model objects.
 */
package com.melrinia.kynews.model.httpinterface;

import java.util.ArrayList;

public class NewsHotWordResponseList extends InterfaceResponseListBase {

	public ArrayList<String> list;
}

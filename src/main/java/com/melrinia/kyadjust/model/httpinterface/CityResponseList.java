/*
 * Area list; its paging fields come from InterfaceResponseListBase.
 */
package com.melrinia.kyadjust.model.httpinterface;

import com.melrinia.kyadjust.model.CityModel;

import java.util.ArrayList;

public class CityResponseList extends InterfaceResponseListBase {
	public ArrayList<CityModel> list;
}

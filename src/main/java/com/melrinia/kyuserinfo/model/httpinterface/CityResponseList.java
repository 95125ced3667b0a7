/*
 * Paged city result: the inherited paging fields plus the cities.
 */
package com.melrinia.kyuserinfo.model.httpinterface;

import com.melrinia.kyuserinfo.model.CityModel;

import java.util.ArrayList;

public class CityResponseList extends InterfaceResponseListBase {
	public ArrayList<CityModel> list;
}
